package app.foundry.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.giantsfoundry.SquireGiantsConfig;
import gg.normetro.giantsfoundry.SquireGiantsFoundry;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.function.Predicate;

import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Picking up sword", priority = 300, blocking = true)
public class PickUpSwordTask extends ConfiguredFoundryTask {
    @Inject
    public PickUpSwordTask(TaskContext ctx, SquireGiantsFoundry plugin, SquireGiantsConfig config) { super(ctx, plugin, config); }

    @Override
    public boolean isFinished() {
        Predicate<TileObject> filter = (i) -> i.hasAction(stringPool[1]);
        TileObject tileObject = TileObjects.getNearest(filter);
        if (tileObject == null) return false;
        tileObject.interact(stringPool[0]);
        return true;
    }

    private static String[] stringPool;
    private static int[] intPool;

    static {
        initIntTable();
        initStringTable();
    }

    private static void initStringTable() {
        stringPool = new String[intPool[2]];
        stringPool[intPool[0]] = xorDecode("", "");
        stringPool[intPool[1]] = xorDecode("", "");
    }

    private static void initIntTable() {
        intPool = new int[3];
        intPool[0] = 0;
        intPool[1] = 1;
        intPool[2] = 2;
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
