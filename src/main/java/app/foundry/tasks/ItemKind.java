package app.foundry.tasks;

/** The mould parts a jig list entry can name. */
public enum ItemKind {
    FORTE,
    BLADE,
    TIP;

    /** The kind whose name the text is, or null. */
    public static ItemKind fromText(String text) {
        for (ItemKind kind : values()) {
            if (kind.name().equalsIgnoreCase(text)) {
                return kind;
            }
        }
        return null;
    }
}
