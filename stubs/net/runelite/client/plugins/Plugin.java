// Stands in for the game client, which no registry serves; not part of the plugin.
package net.runelite.client.plugins;

public abstract class Plugin {
    public void startUp() throws Exception {
    }

    public void shutDown() throws Exception {
    }
}
