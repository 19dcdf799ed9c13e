/*
 * Reads the foundry's widgets. collectItemWidgets scans a widget array for entries whose text maps
 * to an ItemKind and that are not greyed out. isTargetVisible reports whether child 2 of group
 * GROUP_ID exists and is visible. The public IDs and colours are assigned from a constants table
 * in the static initializer, so initConstants must run first.
 */
package app.foundry.tasks;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.widgets.Widget;
import net.runelite.client.callback.ClientThread;
import net.unethicalite.api.widgets.Widgets;

public class WidgetChecker {
	private static int[] constants;
	private final Client client;
	private final ClientThread clientThread;
	public static final int GROUP_ID;
	public static final int FRAME_CHILD_ID;
	public static final int CLOSE_CHILD_ID;
	public static final int LIST_CHILD_ID;
	public static final int OPEN_TAB_COLOR;
	public static final int BUTTON_CHILD_ID;
	public static final int ICON_CHILD_ID;
	public static final int GREYED_OUT_COLOR;
	
	private Map<ItemKind, Widget> collectItemWidgets(final Widget[] widgets) {
        final Map<ItemKind, Widget> weapons = new LinkedHashMap<ItemKind, Widget>();
        // Starts at index 2 and steps by 17, visiting 2, 19, 36 and so on, reading one widget from
        // each block of 17.
        for (int i = WidgetChecker.constants[1]; isLessThan(i, widgets.length); i += 17) {
            final Widget w = widgets[i];
            final ItemKind kind = ItemKind.fromText(w.getText());
            // Skips entries whose text does not map to an ItemKind, and entries drawn in
            // GREYED_OUT_COLOR.
            if (isNotNull(kind) && notEquals(w.getTextColor(), GREYED_OUT_COLOR)) {
                // LinkedHashMap keeps scan order; a later widget of the same ItemKind replaces the
                // earlier value but keeps the first one's position.
                weapons.put(kind, w);
            }
        }
        return weapons;
    }
	
	private static boolean isNonZero(int o) {
		return o != 0;
	}
	
	private static boolean isNotNull(Object o) {
		return o != null;
	}
	
	private static boolean isLessThan(int i1, int i2) {
		return i1 < i2;
	}
	
	private static boolean notEquals(int i1, int i2) {
		return i1 != i2;
	}
	
	private static void initConstants() {
		constants = new int[11];
		constants[0] = 718;
		constants[1] = 2;
		constants[2] = 1;
		constants[3] = 0;
		constants[4] = 0x9f9f9f;
		constants[5] = 0x0dc10d;
		constants[6] = 6093;
		constants[7] = 6098;
		constants[8] = 6108;
		constants[9] = 6095;
		// packed widget id: group 718, child 9
		constants[10] = (718 << 16) | 9;
	}
	
	@Inject
	public WidgetChecker(final Client client, final ClientThread clientThread) {
		super();
		this.client = client;
		this.clientThread = clientThread;
	}
	
	public boolean isTargetVisible() {
		// Looks up child constants[1] = 2 of the group.
		final Widget targetBox = Widgets.get(WidgetChecker.GROUP_ID, WidgetChecker.constants[1]);
		// A null or hidden widget maps to 0 and gives false; a visible one maps to 1 and gives
		// true.
		return isNonZero(
				isNotNull(targetBox) && targetBox.isVisible() ? WidgetChecker.constants[2] : WidgetChecker.constants[3]);
	}
	
	static {
		initConstants();
		GROUP_ID = constants[0];
		OPEN_TAB_COLOR = constants[5];
		LIST_CHILD_ID = constants[6];
		GREYED_OUT_COLOR = constants[4];
		BUTTON_CHILD_ID = constants[7];
		ICON_CHILD_ID = constants[8];
		FRAME_CHILD_ID = constants[9];
		// Unlike the other child IDs, CLOSE_CHILD_ID holds a packed group-and-child value.
		CLOSE_CHILD_ID = constants[10];
	}
}
