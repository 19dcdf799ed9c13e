package app.foundry.tasks;

/** The stations a preform is worked at, each with the heat band it wants, in percent. */
public enum FoundryStage {
    HAMMER("Trip hammer", 70, 100),
    GRINDSTONE("Grindstone", 40, 70),
    POLISH("Polishing wheel", 10, 40);

    private final String station;
    private final int minHeat;
    private final int maxHeat;

    FoundryStage(String station, int minHeat, int maxHeat) {
        this.station = station;
        this.minHeat = minHeat;
        this.maxHeat = maxHeat;
    }

    public String getStation() {
        return station;
    }

    public boolean isInBand(int heat) {
        return heat >= minHeat && heat <= maxHeat;
    }

    public int getTargetHeat() {
        return (minHeat + maxHeat) / 2;
    }

    /** The stage worked at the station of that name, or null. */
    public static FoundryStage fromStation(String name) {
        for (FoundryStage stage : values()) {
            if (stage.station.equals(name)) {
                return stage;
            }
        }
        return null;
    }
}
