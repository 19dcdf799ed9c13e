// Stands in for the game client, which no registry serves; not part of the plugin.
package net.unethicalite.api.widgets;

import net.runelite.api.DialogOption;
import standin.Scene;

public class Dialog {
    public static String getText() {
        return Scene.dialogue == null ? "" : Scene.dialogue;
    }

    public static boolean canContinue() {
        return Scene.dialogue != null;
    }

    public static void continueSpace() {
        Scene.click("dialogue", null);
    }

    public static void invokeDialog(DialogOption... options) {
        Scene.click("dialogue", options);
    }
}
