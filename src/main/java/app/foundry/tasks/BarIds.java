/*
 * Maps each bar to its item id, and names mithril the primary bar and adamantite the secondary
 * one.
 */
package app.foundry.tasks;

/** The bars the crucible takes. */
public enum BarIds {
    MITHRIL(2359),
    ADAMANTITE(2361);

    private final int itemId;

    BarIds(int itemId) {
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public static BarIds primaryBar() {
        return MITHRIL;
    }

    public static BarIds secondaryBar() {
        return ADAMANTITE;
    }
}
