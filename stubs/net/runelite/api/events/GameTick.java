// Stands in for the game client, which no registry serves; not part of the plugin.
package net.runelite.api.events;

public class GameTick {
}
