package app.foundry.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.giantsfoundry.SquireGiantsConfig;
import gg.normetro.giantsfoundry.SquireGiantsFoundry;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Pouring crucible", priority = 200)
public class PourCrucibleTask extends ConfiguredFoundryTask {

    @Inject
    public PourCrucibleTask(TaskContext ctx, SquireGiantsFoundry plugin, SquireGiantsConfig config) { super(ctx, plugin, config); }

    @Override
    public boolean isFinished() {
        if (!GameState.isReady()) {
            return false;
        }
        if (Players.getLocal().isAnimating()) return false;
        if (Vars.getBit(crucibleVarbit) != 0 && !Players.getLocal().getWorldLocation().equals(pourSpot)) {
            Movement.setDestination(pourSpot);
            return true;
        }

        Predicate<TileObject> filter = (i) -> i.getId() == CRUCIBLE_ID && i.hasAction(stringPool[1]);
        TileObject tileObject = TileObjects.getNearest(filter);
        if (tileObject == null) return false;
        tileObject.interact(stringPool[0]);
        return true;
    }

    private static int[] intPool;
    private static String[] stringPool;
    private static final int crucibleVarbit;


    private static final WorldPoint pourSpot;



    static {
        initIntTable();
        initStringTable();
        crucibleVarbit = intPool[1];
        pourSpot = new WorldPoint(intPool[4], intPool[5], intPool[0]);
    }

    private static String decryptDes(String ciphertext, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            keyBytes = sha.digest(keyBytes);
            keyBytes = Arrays.copyOf(keyBytes, intPool[7]);

            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intPool[6], secretKey);

            byte[] encryptedBytes = Base64.getDecoder().decode(ciphertext.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStringTable() {
        stringPool = new String[intPool[6]];
        stringPool[intPool[0]] = decryptDes("", "");
        stringPool[intPool[2]] = decryptDes("", "");
    }

    private static void initIntTable() {
        intPool = new int[8];
        intPool[0] = 0;
        intPool[1] = 13913;
        intPool[2] = 1;
        intPool[3] = 44776;
        intPool[4] = 3369;
        intPool[5] = 11489;
        intPool[6] = 2;
        intPool[7] = 8;
    }

}
