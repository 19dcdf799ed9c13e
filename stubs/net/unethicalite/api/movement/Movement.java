// Stands in for the game client, which no registry serves; not part of the plugin.
package net.unethicalite.api.movement;

import net.runelite.api.coords.WorldPoint;
import standin.Scene;

public class Movement {
    public static void setDestination(WorldPoint destination) {
        Scene.destination = destination;
        Scene.click(destination, null);
    }

    public static WorldPoint getDestination() {
        return Scene.destination;
    }

    public static boolean shouldWalk() {
        return !Scene.player.isMoving();
    }
}
