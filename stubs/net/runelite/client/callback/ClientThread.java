// Stands in for the game client, which no registry serves; not part of the plugin.
package net.runelite.client.callback;

public class ClientThread {
}
