/*
 * Steers the foundry heat toward the context's target. It clicks the nearest lava pool to raise
 * the heat or the nearest waterfall to lower it. run is the entry point: it bails out while
 * paused, while inactive or while the heat is unknown, drops the remembered target once the player
 * stands idle, and then picks cooling or heating from the sign of target minus current. Both
 * helpers share target and largeStep, so a repeated call with the same object and the same step
 * size returns without clicking again.
 */
package app.foundry.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.giantsfoundry.SquireGiantsFoundry;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
	name = "Controlling Temperature",
	priority = 2147483297,
	blocking = true
)
public class ControlTemperatureTask extends Task
{
	private static final int WATERFALL_ID;

	private static final int LAVA_POOL_ID;

	public static final int THRESHOLD_FAR;

	private static final int THRESHOLD_NEAR;

	/**
	 * Lookup table filled by initNumbers; every object ID, threshold, array size, index and step
	 * flag in the class is read from it, so it must exist before anything else in the static block
	 * runs.
	 */
	private static int[] numbers;

	private static final int COOLING_THRESHOLD_FAR;

	private final SquireGiantsFoundry foundry;

	private final TaskContext state;

	/**
	 * Action texts passed to interact; heating reads slots 0 and 1, cooling reads the slots at
	 * numbers[8] and numbers[9].
	 */
	private static String[] strings;

	private static final int DES_KEY_LENGTH;

	/**
	 * Object last clicked; non-null means an interaction is taken to be in progress.
	 */
	private TileObject target;

	/**
	 * Whether the last click used the action chosen for a difference above the far threshold;
	 * together with target it lets the helpers skip a repeat click.
	 */
	private boolean largeStep;

	static
	{
		// Order matters: initStrings sizes and indexes its array from numbers, and the decoders
		// read numbers too.
		initNumbers();
		initStrings();
		THRESHOLD_FAR = numbers[5];
		THRESHOLD_NEAR = numbers[10];
		DES_KEY_LENGTH = numbers[11];
		WATERFALL_ID = numbers[6];
		LAVA_POOL_ID = numbers[4];
		COOLING_THRESHOLD_FAR = numbers[7];
	}

	@Inject
	public ControlTemperatureTask(SquireGiantsFoundry foundry, TaskContext state)
	{
		this.foundry = foundry;
		this.state = state;
	}

	// Decodes Base64 and decrypts it with a cipher keyed by the digest of the key
	private static String decryptCipher(String data, String key)
	{
		try
		{
			SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest( key.getBytes( StandardCharsets.UTF_8 )), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(numbers[8], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode( data.getBytes( StandardCharsets.UTF_8 ))), StandardCharsets.UTF_8);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return null;
		}
	}

	public boolean run()
	{
		if ( foundry.isPaused() )
		{
			return false;
		}

		if ( !state.isActive() )
		{
			return false;
		}

		// A heat of -1 means no reading is available, so nothing is decided on this call.
		if ( state.getHeat() == -1 )
		{
			return false;
		}

		// An idle, stationary player has finished or abandoned the last interaction, so it is
		// forgotten and a fresh click becomes possible.
		if ( target != null && ( Players.getLocal().isIdle() && !Players.getLocal().isMoving() ) )
		{
			target = null;
		}

		// With no interaction pending and the heat already in range there is nothing to do.
		if ( target == null && state.isHeatInRange() )
		{
			return false;
		}

		int currentLvl = state.getHeat();
		int targetLvl = state.getTargetHeat();
		// Example: current 50 and target 53 give a gap of 3, within 5, so a pending interaction is
		// cancelled by setting the walk destination to the player's own tile.
		if ( target != null && Math.abs(currentLvl - targetLvl) <= 5 && state.isHeatInRange() )
		{
			// Close enough to the target heat: stop interacting
			target = null;
			largeStep = false;
			Movement.setDestination(Players.getLocal().getWorldLocation());
			return true;
		}

		// Still walking to the chosen object: report work done without clicking again.
		if ( target != null && isNearDestination(target) )
		{
			return true;
		}

		// Only a target below the current heat cools; equal levels fall through to heatAtLavaPool.
		if ( targetLvl < currentLvl )
		{
			return coolAtWaterfall(targetLvl, currentLvl);
		}

		return heatAtLavaPool(targetLvl, currentLvl);
	}

	// Decodes Base64 and XORs every character with the repeating key
	private static String decryptXor(String data, String key)
	{
		data = new String(Base64.getDecoder().decode( data.getBytes( StandardCharsets.UTF_8 )), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();

		char[] chars = key.toCharArray();
		int keyPosition = numbers[0];
		char[] dataChars = data.toCharArray();
		int length = dataChars.length;

		for ( int index = numbers[0]; index < length; ++index )
		{
			char current = dataChars[index];
			// The key index wraps with modulo, so a key shorter than the data repeats across it.
			sb.append((char)(current ^ chars[keyPosition % chars.length]));
			++keyPosition;
		}

		return String.valueOf(sb);
	}

	private static boolean parameterIsNull(Object param)
	{
		return param == null;
	}

	private boolean heatAtLavaPool(int targetTemp, int currentTemp)
	{
		// Positive when the heat must rise; compared with THRESHOLD_FAR to choose between the two
		// lava actions.
		final int diff = targetTemp - currentTemp;
		final TileObject closest = TileObjects.getNearest(LAVA_POOL_ID);
		// No lava pool nearby: return false so the task reports no action.
		if ( parameterIsNull(closest) )
		{
			return false;
		}

		int largeStepFlag;
		if ( diff > THRESHOLD_FAR )
		{
			largeStepFlag = numbers[3];
		}
		else
		{
			largeStepFlag = numbers[0];
		}

		boolean largeStepNeeded = ( largeStepFlag != 0 );
		// Same object already targeted with the same step size: skip the click so the running
		// action is not restarted.
		if ( largeStep == largeStepNeeded && target == closest )
		{
			return true;
		}

		final String action;
		if ( diff > THRESHOLD_FAR )
		{
			action = strings[0];
		}
		else
		{
			action = strings[1];
		}

		closest.interact(action);
		// Target and largeStep are recorded after the click so the next call can detect the
		// repeat.
		this.target = closest;

		largeStep = largeStepNeeded;
		return true;
	}

	private static void initStrings()
	{
		// Slots are filled at indices numbers[0], 1, 2 and 3, each by a different decoder; a
		// cipher decoder that throws leaves null in its slot.
		strings = new String[numbers[12]];
		strings[numbers[0]] = decryptDes("", "");
		strings[numbers[3]] = decryptXor("", "");
		strings[numbers[8]] = decryptCipher("", "");
		strings[numbers[9]] = decryptXor("", "");
	}

	// Decodes Base64 and decrypts it with DES keyed by the digest of the key
	private static String decryptDes(String data, String key)
	{
		try
		{
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf( MessageDigest.getInstance("").digest( key.getBytes(StandardCharsets.UTF_8)), numbers[13]), "DES");

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(numbers[8], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode( data.getBytes( StandardCharsets.UTF_8 ))), StandardCharsets.UTF_8);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return null;
		}
	}

	private boolean coolAtWaterfall(int targetTemp, int currentTemp)
	{
		// Amount of heat to shed; above COOLING_THRESHOLD_FAR it selects the far-threshold
		// waterfall action.
		final int difference = currentTemp - targetTemp;
		final TileObject tileObject = TileObjects.getNearest(WATERFALL_ID);
		if ( parameterIsNull(tileObject) )
		{
			return false;
		}

		int largeStepFlag;
		if ( difference > COOLING_THRESHOLD_FAR )
		{
			largeStepFlag = numbers[3];
		}
		else
		{
			largeStepFlag = numbers[0];
		}

		boolean largeStepNeeded = ( largeStepFlag != 0 );
		// Same skip rule as heating: a matching step size and object mean the click is already in
		// effect.
		if ( largeStep == largeStepNeeded )
		{
			if ( target == tileObject )
			{
				return true;
			}
		}

		largeStep = largeStepNeeded;

		final String action;
		if ( difference > COOLING_THRESHOLD_FAR )
		{
			action = strings[numbers[8]];
		}
		else
		{
			action = strings[numbers[9]];
		}

		tileObject.interact(action);
		target = tileObject;
		return true;
	}

	private static void initNumbers()
	{
		numbers = new int[14];
		numbers[0] = (2 ^ 0x5b ^ (0x4a ^ 0x1b)) & (0x1c ^ 0x5c ^ (0x74 ^ 0x3c) ^ -" ".length());
		numbers[1] = -" ".length();
		numbers[2] = 0x61 ^ 0x78 ^ (0xad ^ 0xb1);
		numbers[3] = " ".length();
		numbers[4] = -(0xad ^ 0xa8) & (~0x122 & 0xaf7e);
		numbers[5] = 0xb1 ^ 0xa5;
		numbers[6] = -(~0x1728 & 0x5729) & (~0x120 & 0xef77);
		numbers[7] = 0x61 ^ 0x12 ^ (0x36 ^ 0x5c);
		numbers[8] = "  ".length();
		numbers[9] = "   ".length();
		numbers[10] = -(106 + 9 - 5 + 50) & (~0x7420 & 0x77ff);
		numbers[11] = -(~0x4120 & 0x6565) & (~0 & 0x277f);
		numbers[12] = 3 + 171 - 144 + 150 ^ 97 + 34 - 117 + 162;
		numbers[13] = 101 + 128 - 178 + 90 ^ 31 + 89 - 16 + 29;
	}

	protected boolean isNearDestination(TileObject object)
	{
		// Used by run to tell whether the player is still walking toward the chosen object.
		WorldPoint destination = Movement.getDestination();
		if ( parameterIsNull(destination) || !Players.getLocal().isMoving() )
		{
			return false;
		}
		else
		{
			WorldArea area = object.getWorldLocation().toWorldArea();
			// True when the walk destination lies on the object's tiles or next to them within
			// melee distance.
			return area.contains(destination) || area.isInMeleeDistance(destination);
		}
	}
}
