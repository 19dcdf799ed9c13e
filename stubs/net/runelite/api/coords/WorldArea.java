// Stands in for the game client, which no registry serves; not part of the plugin.
package net.runelite.api.coords;

public record WorldArea(int x, int y, int width, int height, int plane) {
    public boolean contains(WorldPoint p) {
        return p.plane() == plane && spansX(p.x()) && spansY(p.y());
    }

    /** Next to an edge of the area, not diagonally past a corner. */
    public boolean isInMeleeDistance(WorldPoint p) {
        if (p.plane() != plane) {
            return false;
        }
        return spansX(p.x()) && (p.y() == y - 1 || p.y() == y + height)
                || spansY(p.y()) && (p.x() == x - 1 || p.x() == x + width);
    }

    private boolean spansX(int px) {
        return px >= x && px < x + width;
    }

    private boolean spansY(int py) {
        return py >= y && py < y + height;
    }
}
