// Stands in for the game client, which no registry serves; not part of the plugin.
package net.runelite.api;

public enum DialogOption {
    NPC_CONTINUE,
    PLAIN_CONTINUE,
    CHAT_OPTION_ONE,
    PLAYER_CONTINUE
}
