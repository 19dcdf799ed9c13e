package app.foundry.tasks;

import net.runelite.api.widgets.Widget;
import net.unethicalite.api.widgets.Widgets;

/** The parts set at the mould jig, each on its own tab of the jig's window (WidgetChecker's group). */
public enum MouldPiece {
    FORTE(13910, 10),
    BLADE(13911, 11),
    TIP(13912, 12);

    public static final int LIST_CHILD_ID = 14;
    public static final int SET_BUTTON_CHILD_ID = 2;

    private final int varbit;
    /** The part's tab in the jig's window. */
    final int tabChildId;

    MouldPiece(int varbit, int tabChildId) {
        this.varbit = varbit;
        this.tabChildId = tabChildId;
    }

    /** Zero until the part is set. */
    public int getVarbit() {
        return varbit;
    }

    public boolean isTabOpen() {
        Widget tab = Widgets.get(WidgetChecker.GROUP_ID, tabChildId);
        return tab != null && tab.getTextColor() == WidgetChecker.OPEN_TAB_COLOR;
    }

    public void openTab() {
        Widgets.get(WidgetChecker.GROUP_ID, tabChildId).interact(0);
    }

    /** Picks the first mould in the list that isn't greyed out and sets it. */
    public void choose() {
        for (Widget mould : Widgets.get(WidgetChecker.GROUP_ID, LIST_CHILD_ID).getChildren()) {
            if (mould.getTextColor() != WidgetChecker.GREYED_OUT_COLOR) {
                mould.interact(0);
                Widgets.get(WidgetChecker.GROUP_ID, SET_BUTTON_CHILD_ID).interact(0);
                return;
            }
        }
    }
}
