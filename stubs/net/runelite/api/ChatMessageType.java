// Stands in for the game client, which no registry serves; not part of the plugin.
package net.runelite.api;

public enum ChatMessageType {
    GAMEMESSAGE,
    PUBLICCHAT
}
