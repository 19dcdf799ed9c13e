// Stands in for the game client, which no registry serves; not part of the plugin.
package net.unethicalite.api.entities;

import net.runelite.api.Player;
import standin.Scene;

public class Players {
    public static Player getLocal() {
        return Scene.player;
    }
}
