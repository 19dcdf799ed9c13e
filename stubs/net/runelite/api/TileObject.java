// Stands in for the game client, which no registry serves; not part of the plugin.
package net.runelite.api;

import java.awt.Shape;
import java.util.Arrays;
import java.util.List;

import net.runelite.api.coords.WorldPoint;
import standin.Scene;

public class TileObject {
    private final int id;
    private final String name;
    private final WorldPoint location;
    private final Shape clickbox;
    private final List<String> actions;

    public TileObject(int id, String name, WorldPoint location, Shape clickbox, String... actions) {
        this.id = id;
        this.name = name;
        this.location = location;
        this.clickbox = clickbox;
        this.actions = Arrays.asList(actions);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public WorldPoint getWorldLocation() {
        return location;
    }

    public Shape getClickbox() {
        return clickbox;
    }

    public boolean hasAction(String action) {
        return actions.contains(action);
    }

    /**
     * This stub only records the click in Scene, whereas the real client sends the menu action to
     * the game.
     */
    public void interact(String action) {
        Scene.click(this, action);
    }

    @Override
    public String toString() {
        return name;
    }
}
