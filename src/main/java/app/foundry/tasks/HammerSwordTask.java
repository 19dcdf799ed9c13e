/*
 * Runs during the HAMMER stage. interact clicks the station object with an action string from the
 * decrypted table, and isFinished counts the player playing HAMMER_ANIMATION as done and otherwise
 * interacts again. The static initializer builds the strings table by decrypting two Base64
 * strings, one with DES and one with Blowfish, each keyed by an MD5 digest of a short password.
 * initConstants2 must run before initStrings, because the array size, slot indexes and cipher mode
 * all come from constants2.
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

@TaskDesc(name = "Hammering sword", priority = 100, blocking = true)
public class HammerSwordTask extends FoundryTask {
	private static final int HAMMER_ANIMATION;
	private static int[] constants2;
	private static String[] strings;
	
	@Inject
	public HammerSwordTask(final TaskContext c) {
		super(c, FoundryStage.HAMMER);
	}
	
	@Override
	protected boolean interact() {
		final TileObject o = this.context.getStationObject();
		if (isNull(o)) {
			// With no station object, logs strings[0] and returns false, since constants2[2] is 0.
			Log.info(HammerSwordTask.strings[HammerSwordTask.constants2[2]]);
			return (HammerSwordTask.constants2[2] & 1) != 0;
		}
		o.interact(HammerSwordTask.strings[HammerSwordTask.constants2[1]]);
		// constants2[1] is 1, so issuing the action returns true.
		return (HammerSwordTask.constants2[1] & 1) != 0;
	}
	
	@Override
	protected boolean isFinished() {
		// While the hammering animation plays, the task counts as finished.
		if (intsEqual(Players.getLocal().getAnimation(), HAMMER_ANIMATION)) {
			return (HammerSwordTask.constants2[1] & 1) != 0;
		}
		// When not animating, the action is issued again, so this returns true if a station object
		// exists and false if not.
		return this.interact();
	}
	
	private static boolean intsEqual(int i1, int i2) {
		return i1 == i2;
	}
	
	private static boolean isNull(Object o) {
		return o == null;
	}
	
	private static void initConstants2() {
		HammerSwordTask.constants2 = new int[5];
		HammerSwordTask.constants2[0] = 9455;
		HammerSwordTask.constants2[1] = " ".length();
		HammerSwordTask.constants2[2] = 0;
		HammerSwordTask.constants2[3] = "  ".length();
		HammerSwordTask.constants2[4] = 8;
	}
	
	static {
		initConstants2();
		initStrings();
		// Assigned only after initConstants2 has filled the table.
		HAMMER_ANIMATION = HammerSwordTask.constants2[0];
	}
	
	private static void initStrings() {
		strings = new String[constants2[3]];
		strings[constants2[2]] = decryptDes("cXhaolWya21pxXMXur/7Yg==", "gDaRv");
		strings[constants2[1]] = decryptBlowfish("02ejD45z7pE=", "sRANP");
	}
	
	private static String decryptBlowfish(String toDecrypt, String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            // Mode 2 is Cipher.DECRYPT_MODE; the whole 16-byte MD5 digest serves as the Blowfish
            // key.
            cipher.init(constants2[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(toDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            // On any failure the stack trace is printed and the table entry becomes null.
            return null;
        }
    }
	
	private static String decryptDes(String toDecrypt, String key) {
        try {
            // DES takes an 8-byte key, so the 16-byte MD5 digest is cut to its first constants2[4]
            // = 8 bytes.
            final SecretKeySpec key2 = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants2[4]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants2[3], key2);
            return new String(cipher.doFinal(Base64.getDecoder().decode(toDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
