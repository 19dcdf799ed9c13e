package app.foundry.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.giantsfoundry.SquireGiantsConfig;
import gg.normetro.giantsfoundry.SquireGiantsFoundry;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Making mould", priority = 10)
public class MakeMouldTask extends ConfiguredFoundryTask {
    @Inject
    public MakeMouldTask(TaskContext ctx, SquireGiantsFoundry plugin, SquireGiantsConfig config) { super(ctx, plugin, config); }

    @Override
    public boolean isFinished() {
        if (!GameState.isReady()) return false;
        TileObject tileObject = TileObjects.getNearest(intPool[2]);
        if (tileObject == null) {
            Log.info(stringPool[0]);
            return false;
        }
        if (!isButtonVisible()) {
            Log.info(stringPool[1]);
            tileObject.interact(stringPool[2]);
            return true;
        }

        // Each mould part is set in turn once its varbit is still unset
        if (Vars.getBit(MouldPiece.FORTE.getVarbit()) == 0) {
            Log.info(stringPool[3]);
            if (!MouldPiece.FORTE.isTabOpen()) {
                MouldPiece.FORTE.openTab();
                return true;
            }

            MouldPiece.FORTE.choose();
            return true;
        }

        if (Vars.getBit(MouldPiece.BLADE.getVarbit()) == 0) {
            Log.info(stringPool[4]);

            if (!MouldPiece.BLADE.isTabOpen()) {
                MouldPiece.BLADE.openTab();
                return true;
            }

            MouldPiece.BLADE.choose();
            return true;
        }

        if (Vars.getBit(MouldPiece.TIP.getVarbit()) == 0) {
            Log.info(stringPool[5]);
            if (!MouldPiece.TIP.isTabOpen()) {
                MouldPiece.TIP.openTab();
                return true;
            }

            MouldPiece.TIP.choose();
            return true;
        }

        return false;
    }

    private boolean isButtonVisible() {
        return Widgets.isVisible(Widgets.get(intPool[7], intPool[3]));
    }

    private static int[] intPool;
    private static String[] stringPool;

    static {
        initIntTable();
        initStringTable();
    }

    private static String decryptWithKey(String ciphertext, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            keyBytes = sha.digest(keyBytes);

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intPool[3], secretKey);

            byte[] encryptedBytes = Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String ciphertext, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            keyBytes = sha.digest(keyBytes);
            keyBytes = Arrays.copyOf(keyBytes, intPool[9]);

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intPool[3], secretKey);

            byte[] encryptedBytes = Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStringTable() {
        stringPool = new String[intPool[8]];
        stringPool[intPool[0]] = decryptDes("", "");
        stringPool[intPool[1]] = xorDecode("", "");
        stringPool[intPool[3]] = decryptWithKey("", "");
        stringPool[intPool[4]] = xorDecode("", "");
        stringPool[intPool[5]] = decryptWithKey("", "");
        stringPool[intPool[6]] = decryptWithKey("", "");
    }

    private static void initIntTable() {
        intPool = new int[10];
        intPool[0] = 0;
        intPool[1] = 1;
        intPool[2] = 44777;
        intPool[3] = 2;
        intPool[4] = 3;
        intPool[5] = 4;
        intPool[6] = 5;
        intPool[7] = 718;
        intPool[8] = 6;
        intPool[9] = 8;
    }

    // Base64 input XORed with the repeating key
    private static String xorDecode(String ciphertext, String key) {
        ciphertext = new String(Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        char[] ctChars = ciphertext.toCharArray();
        int keyIndex = intPool[0];
        for (char c : ctChars) {
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        ciphertext = String.valueOf(sb);

        return ciphertext;
    }

}
