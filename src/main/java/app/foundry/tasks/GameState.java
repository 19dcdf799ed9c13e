package app.foundry.tasks;

import net.unethicalite.api.game.Vars;

public final class GameState {
    /** Non-zero while a commission from Kovac is held. */
    public static final int COMMISSION_VARBIT = 13907;
    /** Non-zero once the crucible is full. */
    public static final int CRUCIBLE_VARBIT = 13913;

    private GameState() {
    }

    public static boolean isReady() {
        return Vars.getBit(COMMISSION_VARBIT) != 0;
    }

    public static boolean shouldBank() {
        return Vars.getBit(CRUCIBLE_VARBIT) == 0;
    }
}
