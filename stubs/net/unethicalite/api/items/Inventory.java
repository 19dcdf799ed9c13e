// Stands in for the game client, which no registry serves; not part of the plugin.
package net.unethicalite.api.items;

import java.util.Arrays;

import standin.Scene;

public class Inventory {
    public static boolean contains(int... ids) {
        return Arrays.stream(ids).anyMatch(Scene.inventory::contains);
    }
}
