// Stands in for the game client, which no registry serves; not part of the plugin.
package net.runelite.client.ui.overlay;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

public class OverlayManager {
    private final List<Overlay> overlays = new ArrayList<>();

    public void add(Overlay overlay) {
        overlays.add(overlay);
    }

    public void remove(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** Draws every registered overlay, as the client does each frame. */
    public void render(Graphics2D graphics) {
        for (Overlay overlay : overlays) {
            overlay.render(graphics);
        }
    }
}
