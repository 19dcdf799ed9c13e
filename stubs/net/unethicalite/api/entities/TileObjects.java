// Stands in for the game client, which no registry serves; not part of the plugin.
package net.unethicalite.api.entities;

import java.util.Arrays;
import java.util.function.Predicate;

import net.runelite.api.TileObject;
import standin.Scene;

public class TileObjects {
    public static TileObject getNearest(int... ids) {
        return getNearest(o -> Arrays.stream(ids).anyMatch(id -> id == o.getId()));
    }

    public static TileObject getNearest(Predicate<TileObject> filter) {
        return Scene.nearest(Scene.objects, TileObject::getWorldLocation, filter);
    }
}
