// Stands in for the game client, which no registry serves; not part of the plugin.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;
import standin.Scene;

public class NPC {
    private final String name;
    private final WorldPoint location;

    public NPC(String name, WorldPoint location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public WorldPoint getWorldLocation() {
        return location;
    }

    public void interact(String action) {
        Scene.click(this, action);
    }

    @Override
    public String toString() {
        return name;
    }
}
