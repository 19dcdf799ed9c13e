package app.foundry.tasks;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.widgets.Widgets;

/** What the tasks share: the preform's state as the client shows it, and the things to click. */
@Singleton
public class TaskContext {
    public static final int PREFORM_ID = 27010;
    public static final int HEAT_VARBIT = 13948;
    public static final int PROGRESS_VARBIT = 13949;
    /** Heat and progress both count up to this. */
    public static final int MAX_VALUE = 1000;
    /** The foundry HUD's row of stages, one child widget a stage, named by its station. */
    public static final int HUD_GROUP_ID = 754;
    public static final int HUD_STAGES_CHILD_ID = 75;
    public static final String KOVAC = "Kovac";

    private final Client client;

    @Inject
    public TaskContext(final Client client) {
        this.client = client;
    }

    public Client getClient() {
        return client;
    }

    public boolean hasActiveSword() {
        return Equipment.contains(PREFORM_ID);
    }

    public int getProgress() {
        return hasActiveSword() ? Vars.getBit(PROGRESS_VARBIT) : -1;
    }

    /** The preform's heat in percent. */
    public int getHeat() {
        return hasActiveSword() ? Vars.getBit(HEAT_VARBIT) * 100 / MAX_VALUE : -1;
    }

    /** The stage the progress has reached; null without a preform or HUD, and once the sword is done. */
    public FoundryStage getCurrentStage() {
        final int progress = getProgress();
        final Widget hud = Widgets.get(HUD_GROUP_ID, HUD_STAGES_CHILD_ID);
        if (progress < 0 || progress >= MAX_VALUE || hud == null) {
            return null;
        }
        final Widget[] stages = hud.getChildren();
        if (stages.length == 0) {
            return null;
        }
        return FoundryStage.fromStation(stages[progress * stages.length / MAX_VALUE].getText());
    }

    public boolean isActive() {
        return hasActiveSword() && getCurrentStage() != null;
    }

    public boolean isHeatInRange() {
        final FoundryStage stage = getCurrentStage();
        return stage != null && stage.isInBand(getHeat());
    }

    public int getTargetHeat() {
        return getCurrentStage().getTargetHeat();
    }

    /** The nearest station of the current stage, or null. */
    public TileObject getStationObject() {
        final FoundryStage stage = getCurrentStage();
        if (stage == null) {
            return null;
        }
        return TileObjects.getNearest(o -> stage.getStation().equals(o.getName()));
    }

    public boolean shouldInteract(final Client client) {
        return client.getLocalPlayer().isIdle();
    }

    public void interactWith(final String action) {
        final NPC kovac = findResetNpc();
        if (kovac != null) {
            kovac.interact(action);
        }
    }

    public NPC findResetNpc() {
        return NPCs.getNearest(KOVAC);
    }
}
