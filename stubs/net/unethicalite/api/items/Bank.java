// Stands in for the game client, which no registry serves; not part of the plugin.
package net.unethicalite.api.items;

import standin.Scene;

public class Bank {
    public static boolean isOpen() {
        return Scene.bankOpen;
    }

    public static void open() {
        Scene.bankOpen = true;
        Scene.click("bank", null);
    }
}
