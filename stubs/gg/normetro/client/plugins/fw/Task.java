// Stands in for the game client, which no registry serves; not part of the plugin.
package gg.normetro.client.plugins.fw;

public abstract class Task {
    public static final long TICK_MILLIS = 600;

    public abstract boolean run();

    protected void sleep(int ticks) {
        try {
            Thread.sleep(ticks * TICK_MILLIS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
