// Stands in for the game client, which no registry serves; not part of the plugin.
package net.runelite.api;

import standin.Scene;

public class Client {
    public Player getLocalPlayer() {
        return Scene.player;
    }
}
