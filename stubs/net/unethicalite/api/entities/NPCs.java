// Stands in for the game client, which no registry serves; not part of the plugin.
package net.unethicalite.api.entities;

import java.util.List;

import net.runelite.api.NPC;
import standin.Scene;

public class NPCs {
    public static NPC getNearest(String... names) {
        return Scene.nearest(Scene.npcs, NPC::getWorldLocation, npc -> List.of(names).contains(npc.getName()));
    }
}
