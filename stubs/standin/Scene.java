// Stands in for the game client, which no registry serves; not part of the plugin.
// The one scene the stand-in's entry points read, filled by the example and the tests.
package standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

public final class Scene {
    public static final Client client = new Client();
    public static Player player;
    public static final List<TileObject> objects = new ArrayList<>();
    public static final List<NPC> npcs = new ArrayList<>();
    public static final Map<Integer, Integer> varbits = new HashMap<>();
    public static final Map<Integer, Widget> widgets = new HashMap<>();
    public static final Set<Integer> inventory = new HashSet<>();
    public static final Set<Integer> equipment = new HashSet<>();
    public static boolean bankOpen;
    /** The dialogue's text; null while none shows. */
    public static String dialogue;
    public static WorldPoint destination;
    /** Every click the plugin made, in order. */
    public static final List<Click> clicks = new ArrayList<>();

    /** A click on an object, NPC, widget, the dialogue, the bank or a tile, with the action as passed. */
    public record Click(Object target, Object action) {
        @Override
        public String toString() {
            return "clicked " + target;
        }
    }

    static {
        reset();
    }

    private Scene() {
    }

    /** An empty scene with the local player standing idle. */
    public static void reset() {
        player = new Player(new WorldPoint(3360, 11480, 0));
        objects.clear();
        npcs.clear();
        varbits.clear();
        widgets.clear();
        inventory.clear();
        equipment.clear();
        bankOpen = false;
        dialogue = null;
        destination = null;
        clicks.clear();
    }

    public static int widgetKey(int group, int child) {
        return group << 16 | child;
    }

    public static void show(int group, int child, Widget widget) {
        widgets.put(widgetKey(group, child), widget);
    }

    public static void click(Object target, Object action) {
        clicks.add(new Click(target, action));
    }

    /** The thing nearest the local player among those the filter takes, or null. */
    public static <T> T nearest(List<T> things, Function<T, WorldPoint> location, Predicate<T> filter) {
        WorldPoint here = player.getWorldLocation();
        return things.stream()
                .filter(filter)
                .min(Comparator.comparingInt(thing -> location.apply(thing).distanceTo(here)))
                .orElse(null);
    }
}
