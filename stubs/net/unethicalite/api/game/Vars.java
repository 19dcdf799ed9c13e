// Stands in for the game client, which no registry serves; not part of the plugin.
package net.unethicalite.api.game;

import standin.Scene;

public class Vars {
    public static int getBit(int varbit) {
        return Scene.varbits.getOrDefault(varbit, 0);
    }
}
