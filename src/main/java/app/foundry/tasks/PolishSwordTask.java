/*
 * Fills a small table of integers and a table of decoded message strings in its static block, then
 * uses them to decide whether the polishing step of the foundry stage is done. Each isFinished
 * check compares the local player's animation with POLISH_ANIMATION. When the animation matches,
 * it reports done. Otherwise it calls interact(), which makes the station object take an action
 * named by a decoded message.
 */
package app.foundry.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Polishing sword", priority = 43, blocking = true)
public class PolishSwordTask extends FoundryTask
{
	/**
	 * Assigned in the static block from constants3[0], which is 0x24EE (9454).
	 */
	private static final int POLISH_ANIMATION;

	private static String[] messages;

	private static int[] constants3;
	/**
	 * Sets [0] to 0x3FFE with the bits of 0x1B10 cleared, which is 0x24EE. It sets [1] to 1 and
	 * [3] to 2. [2] ANDs 0x1A with its own complement, which gives 0.
	 */
	private static void initConstants3()
	{
		constants3 = new int[4];
		constants3[0] = ~0x1B10 & 0x3FFE;
		constants3[1] = " ".length();
		constants3[2] = (0x11 ^ 0x78 ^ (0x3A ^ 0x49)) & (0x5D ^ 0x67 ^ (0x30 ^ 0x10) ^ -" ".length());
		constants3[3] = "  ".length();
	}

	private static void initMessages()
	{
		// The array has two slots: slot 0 is the text logged when no station object is found, and
		// slot 1 is the action name passed to interact.
		messages = new String[constants3[3]];
		messages[constants3[2]] = decrypt("", "");
		messages[constants3[1]] = xorDecode("", "");
	}

	/**
	 * initConstants3 must run first, because initMessages, decrypt and xorDecode all index
	 * constants3 and would throw NullPointerException if it were still unset.
	 */
	static
	{
		initConstants3();
		initMessages();
		POLISH_ANIMATION = constants3[0];
	}

	@Inject
	public PolishSwordTask(TaskContext context)
	{
		super(context, FoundryStage.POLISH);
	}

	/**
	 * Because a non-matching animation falls through to interact(), every check that sees the
	 * player not animating issues a new interaction and returns that call's result.
	 */
	@Override
	protected boolean isFinished()
	{
		// While the player plays this animation nothing else needs to be done
		return isEqual(Players.getLocal().getAnimation(), POLISH_ANIMATION) ? (constants3[1] != 0) : interact();
	}

	@Override
	protected boolean interact()
	{
		final TileObject object = context.getStationObject();

		// With no station, it logs slot 0 and returns false, since constants3[2] is 0.
		if (isNull(object))
		{
			Log.info(messages[constants3[2]]);
			return constants3[2] != 0;
		}

		object.interact(messages[constants3[1]]);
		// After the interaction it sleeps with argument constants3[1] (1) and returns true.
		sleep(constants3[1]);

		return constants3[1] != 0;
	}

	// Decrypts a Base64 cipher text with a key derived from the digest of the given secret
	private static String decrypt(String inputString, String SecretKey)
	{
		try
		{
			final MessageDigest instance = MessageDigest.getInstance("");
			final byte[] digestOfPassword = instance.digest(SecretKey.getBytes(StandardCharsets.UTF_8));
			final SecretKeySpec keySpec = new SecretKeySpec(digestOfPassword, "");
			final Cipher cipher = Cipher.getInstance("");
			// Mode 2 is Cipher.DECRYPT_MODE.
			cipher.init(constants3[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(inputString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			// Any failure makes this return null, which leaves that message slot null.
			e.printStackTrace();
		}
		return null;
	}

	// Base64-decodes the input and XORs it with the repeating key
	private static String xorDecode(String decode_string, String xor_string)
	{
		decode_string = new String(Base64.getDecoder().decode(decode_string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder decoded = new StringBuilder();
		final char[] xor_chars = xor_string.toCharArray();
		int xor_string_position = constants3[2];
		final char[] chars;
		final int length = (chars = decode_string.toCharArray()).length;
		int i = constants3[2];
		while (isLess(i, length))
		{
			final char char_to_xor = chars[i];
			// The key index wraps with a modulo, so for a 3-character key the fifth input
			// character (position 4) uses key character 1.
			decoded.append((char) (char_to_xor ^ xor_chars[xor_string_position % xor_chars.length]));
			"".length();
			++xor_string_position;
			++i;
			"".length();
			if (-(0xB1 ^ 0xB7 ^ "  ".length()) >= 0)
			{
				return null;
			}
		}
		return String.valueOf(decoded);
	}

	private static boolean isNull(final Object o)
	{
		return o == null;
	}

	private static boolean isEqual(final int n, final int n2)
	{
		return n == n2;
	}

	private static boolean isLess(final int n, final int n2)
	{
		return n < n2;
	}
}
