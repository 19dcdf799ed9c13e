// Stands in for the game client, which no registry serves; not part of the plugin.
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.Widget;
import standin.Scene;

public class Widgets {
    public static Widget get(int group, int child) {
        return Scene.widgets.get(Scene.widgetKey(group, child));
    }

    public static boolean isVisible(Widget widget) {
        return widget != null && widget.isVisible();
    }
}
