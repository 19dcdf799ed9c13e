// Stands in for the game client, which no registry serves; not part of the plugin.
package net.runelite.client.ui;

import java.awt.Color;

public class ColorScheme {
    public static final Color PROGRESS_COMPLETE_COLOR = new Color(40, 200, 60);
    public static final Color PROGRESS_ERROR_COLOR = new Color(210, 40, 40);
}
