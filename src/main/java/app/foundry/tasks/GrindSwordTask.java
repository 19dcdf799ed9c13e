/*
 * Handles the grindstone stage of a FoundryTask. While the local player shows the grinding
 * animation the step counts as finished; otherwise it clicks the context's station object with a
 * decoded action text, or logs a decoded message when no station object is found. The static block
 * fills numbers before strings, because the decoder and the string slots read that table.
 */
package app.foundry.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;

@TaskDesc(
	name = "Grinding sword",
	priority = 100,
	blocking = true
)
public class GrindSwordTask extends FoundryTask
{
	private static final int GRIND_ANIMATION;

	/**
	 * Constants table; indices 1 and 3 hold the lengths of one- and two-character strings and
	 * serve as flags, slot indices and the cipher mode argument.
	 */
	private static int[] numbers;

	private static String[] strings;

	static
	{
		initNumbers();
		initStrings();
		GRIND_ANIMATION = numbers[0];
	}

	@Inject
	public GrindSwordTask(TaskContext context)
	{
		// Binds this task to the GRINDSTONE stage of the shared task context.
		super(context, FoundryStage.GRINDSTONE);
	}

	private static void initNumbers()
	{
		numbers = new int[5];
		numbers[0] = -(~0x3488 & 0x7f89) & (~0x1000 & 0x7fee);
		numbers[1] = " ".length();
		numbers[2] = (15 + 52 - -34 + 30 ^ 42 + 91 - 97 + 145) & (0xa8 ^ 0xa6 ^ (0xb9 ^ 0x81) ^ -" ".length());
		numbers[3] = "  ".length();
		numbers[4] = 70 + 145 - 74 + 41 ^ 50 + 136 - 41 + 45;
	}

	@Override
	protected boolean interact()
	{
		TileObject object = context.getStationObject();
		if ( parameterIsNull(object) )
		{
			Log.info(strings[numbers[2]]);
			// The logged text and the return value both come from the numbers[2] entry.
			return numbers[2] != 0;
		}
		else
		{
			object.interact(strings[numbers[1]]);
			// numbers[1] is the length of a one-character string, so a sent click reports true.
			return numbers[1] != 0;
		}
	}

	// Decodes Base64 and decrypts it with DES keyed by the digest of the key
	private static String decryptDes(String data, String key)
	{
		try
		{
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf( MessageDigest.getInstance("").digest( key.getBytes(StandardCharsets.UTF_8)), numbers[4]), "DES");

			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(numbers[3], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode( data.getBytes( StandardCharsets.UTF_8 ))), StandardCharsets.UTF_8);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return null;
		}
	}

	private static boolean parameterIsNull(Object param)
	{
		return param == null;
	}

	@Override
	protected boolean isFinished()
	{
		// Already grinding counts as finished, so no new click is sent; otherwise the result of
		// interact decides.
		return Players.getLocal().getAnimation() == GRIND_ANIMATION ? numbers[1] != 0 : interact();
	}

	private static void initStrings()
	{
		// Two slots sized by numbers[3]; both entries come from the DES helper and are null if it
		// throws.
		strings = new String[numbers[3]];
		strings[numbers[2]] = decryptDes("", "");
		strings[numbers[1]] = decryptDes("", "");
	}
}
