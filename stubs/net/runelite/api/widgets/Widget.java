// Stands in for the game client, which no registry serves; not part of the plugin.
package net.runelite.api.widgets;

import standin.Scene;

public class Widget {
    private final String text;
    private final int textColor;
    private final boolean visible;
    private final Widget[] children;

    public Widget(String text, int textColor, boolean visible, Widget... children) {
        this.text = text;
        this.textColor = textColor;
        this.visible = visible;
        this.children = children;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public Widget[] getChildren() {
        return children;
    }

    /** Clicks the widget's action at that index. */
    public void interact(int index) {
        Scene.click(this, index);
    }

    @Override
    public String toString() {
        return "widget '" + text + "'";
    }
}
