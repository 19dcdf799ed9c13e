/*
 * Hands in a finished sword. run proceeds only when a sword is active, no current stage is set and
 * the player is not animating. If the dialog text contains the first decrypted string, it answers
 * with a fixed sequence of continue and chat options and returns true. If the player is already
 * interacting with something, it returns false to wait. Otherwise it asks TaskContext to interact
 * using the second decrypted string, sleeps and returns true.
 */
package app.foundry.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.DialogOption;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Handing in sword", priority = 10, blocking = true)
public class HandInSwordTask extends Task {
	private static int[] constants;
	private static String[] strings;
	private final TaskContext context;
	
	@Override
	public boolean run() {
		// constants[0] is 0x16 & ~0x16 = 0, so a false condition yields 0 and each early return
		// evaluates to false.
		if (isZero(this.context.hasActiveSword() ? 1 : HandInSwordTask.constants[0])) {
			return (HandInSwordTask.constants[0] & 1) != 0;
		}
		else if (isNotNull(this.context.getCurrentStage())) {
			return (HandInSwordTask.constants[0] & 1) != 0;
		}
		else if (isTrue(Players.getLocal().isAnimating() ? 1 : HandInSwordTask.constants[0])) {
			return (HandInSwordTask.constants[0] & 1) != 0;
		}
		if (Dialog.getText().contains(HandInSwordTask.strings[HandInSwordTask.constants[0]])) {
			final DialogOption[] options = { DialogOption.NPC_CONTINUE, DialogOption.PLAIN_CONTINUE, DialogOption.CHAT_OPTION_ONE, DialogOption.PLAYER_CONTINUE,
					DialogOption.NPC_CONTINUE };
			Dialog.invokeDialog(options);
			// constants[2] is 1, so answering the dialog returns true.
			return (HandInSwordTask.constants[2] & 1) != 0;
		}
		else if (isNotNull(Players.getLocal().getInteracting())) {
			return (HandInSwordTask.constants[0] & 1) != 0;
		}
		this.context.interactWith(HandInSwordTask.strings[HandInSwordTask.constants[2]]);
		// constants[3] is 2, the value passed to the inherited sleep.
		sleep(HandInSwordTask.constants[3]);
		return (HandInSwordTask.constants[2] & 1) != 0;
	}
	
	private static boolean isNotNull(Object o) {
		return o != null;
	}
	
	private static boolean isZero(int o) {
		return o == 0;
	}
	
	private static boolean isTrue(int o) {
		return o != 0;
	}
	
	private static void initConstants() {
		HandInSwordTask.constants = new int[7];
		HandInSwordTask.constants[0] = (0x9e ^ 0x88) & ~(0x91 ^ 0x87);
		HandInSwordTask.constants[1] = 0x99 ^ 0x9c;
		HandInSwordTask.constants[2] = " ".length();
		HandInSwordTask.constants[3] = "  ".length();
		HandInSwordTask.constants[4] = "   ".length();
		HandInSwordTask.constants[5] = 0x86 ^ 0x82;
		HandInSwordTask.constants[6] = 0x50 ^ 0x58;
	}
	
	@Inject
	public HandInSwordTask(final TaskContext c) {
		super();
		this.context = c;
	}
	
	private static void initStrings() {
		// The array has constants[3] = 2 slots, filled at constants[0] = 0 and constants[2] = 1.
		strings = new String[constants[3]];
		strings[constants[0]] = decryptBlowfish("buruz3VsRaSdUsSjzL+cmQ==", "mjCmD");
		strings[constants[2]] = decryptDes("zTyGP3P6H3M=", "GimmF");
	}
	
	static {
		initConstants();
		// initConstants runs first because initStrings and both decrypt helpers read the constants
		// table.
		initStrings();
	}
	
	private static String decryptBlowfish(String toDecrypt, String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            // constants[3] is 2, which is Cipher.DECRYPT_MODE.
            cipher.init(constants[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(toDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
	
	private static String decryptDes(String toDecrypt, String key) {
        try {
            // constants[6] is 0x50 ^ 0x58 = 8, so the MD5 digest is cut to the 8-byte DES key
            // length.
            final SecretKeySpec key2 = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], key2);
            return new String(cipher.doFinal(Base64.getDecoder().decode(toDecrypt.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
