// Stands in for the game client, which no registry serves; not part of the plugin.
package net.runelite.api.coords;

public record WorldPoint(int x, int y, int plane) {
    public WorldArea toWorldArea() {
        return new WorldArea(x, y, 1, 1, plane);
    }

    /** Tiles apart, diagonal steps counting one; unreachable across planes. */
    public int distanceTo(WorldPoint other) {
        if (other.plane != plane) {
            return Integer.MAX_VALUE;
        }
        return Math.max(Math.abs(other.x - x), Math.abs(other.y - y));
    }
}
