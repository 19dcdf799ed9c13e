// Stands in for the game client, which no registry serves; not part of the plugin.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player {
    public int animation = -1;
    public boolean moving;
    public WorldPoint location;
    public NPC interacting;

    public Player(WorldPoint location) {
        this.location = location;
    }

    public int getAnimation() {
        return animation;
    }

    public boolean isAnimating() {
        return animation != -1;
    }

    public boolean isIdle() {
        return !moving && !isAnimating();
    }

    public boolean isMoving() {
        return moving;
    }

    public WorldPoint getWorldLocation() {
        return location;
    }

    public NPC getInteracting() {
        return interacting;
    }
}
