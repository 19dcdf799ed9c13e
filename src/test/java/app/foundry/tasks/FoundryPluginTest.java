/*
 * Each test starts from a reset Scene and a new Example client, drives it with tick and checks, in
 * order, what was clicked during the latest tick through Scene.clicks. Helpers place objects two
 * tiles along x from the player and put Kovac on the player's own tile. They set up a preform by
 * equipping it, showing the HUD's three stage widgets and writing the progress and heat varbits.
 * startWith rebuilds the client so that a test can swap in other settings.
 */
package app.foundry.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.normetro.giantsfoundry.SquireGiantsConfig;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import net.runelite.api.ChatMessageType;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.widgets.Widget;
import net.runelite.client.ui.ColorScheme;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;
import standin.Example;
import standin.Scene;

/** Starts the plugin as the client does and plays it stand-in scenes. */
class FoundryPluginTest {
    /**
     * An anonymous class with no overrides, so both settings keep their false defaults.
     */
    private static final SquireGiantsConfig DEFAULTS = new SquireGiantsConfig() {
    };
    /**
     * A point on the right edge of the hammer's clickbox, which spans x 100 to 150 and y 100 to
     * 140; the outline colour is read here.
     */
    private static final int OUTLINE_X = 150;
    private static final int OUTLINE_Y = 120;

    private Example client;

    @BeforeEach
    void start() throws Exception {
        startWith(DEFAULTS);
    }

    private void startWith(SquireGiantsConfig config) throws Exception {
        Scene.reset();
        client = new Example(config);
    }

    @Test
    void tasksRunByPriorityAndABlockingTaskThatActedHoldsBackTheRest() {
        Scene.varbits.put(GameState.COMMISSION_VARBIT, 1);
        // The cast passes one null action rather than a null array.
        final TileObject crucible = object(ConfiguredFoundryTask.CRUCIBLE_ID, "Crucible", (String) null);
        final TileObject preform = object(0, "Preform", "");
        client.tick();
        assertEquals(List.of(preform), targets());

        Scene.objects.remove(preform);
        // Only this tick's clicks are expected, so the preform click from the tick before is no
        // longer listed. The bank click follows the crucible click in the same tick.
        client.tick();
        assertEquals(List.of(crucible, "bank"), targets());
    }

    @Test
    void overlayOutlinesTheStationGreenWhenReadyAndRedWhenNot() throws Exception {
        hammerWithClickbox();
        // 85 lies in the hammer band of 70 to 100, so the station is outlined in the complete
        // colour; 30 is below the band and gives the error colour.
        preform(FoundryStage.HAMMER, 85);
        assertEquals(ColorScheme.PROGRESS_COMPLETE_COLOR.getRGB(), client.draw().getRGB(OUTLINE_X, OUTLINE_Y));
        preform(FoundryStage.HAMMER, 30);
        assertEquals(ColorScheme.PROGRESS_ERROR_COLOR.getRGB(), client.draw().getRGB(OUTLINE_X, OUTLINE_Y));
    }

    @Test
    void mouldJigIsOpenedThenEachPartIsSetInTurn() {
        Scene.varbits.put(GameState.COMMISSION_VARBIT, 1);
        // Both bars are held, so the bank is not opened and the jig is clicked instead.
        Scene.inventory.addAll(List.of(BarIds.primaryBar().getItemId(), BarIds.secondaryBar().getItemId()));
        final TileObject jig = object(44777, "Mould jig");
        client.tick();
        assertEquals(List.of(jig), targets());

        final Widget setButton = show(MouldPiece.SET_BUTTON_CHILD_ID, new Widget("Set", 0, true));
        final Widget mould = new Widget("Mould", 0, true);
        // The list's first child is greyed out, so choose must skip it and click the second child
        // before pressing Set.
        show(MouldPiece.LIST_CHILD_ID, new Widget(null, 0, true,
                new Widget("Greyed out", WidgetChecker.GREYED_OUT_COLOR, true), mould));
        for (MouldPiece piece : MouldPiece.values()) {
            final Widget tab = show(piece.tabChildId, new Widget(piece.name(), 0, true));
            client.tick();
            assertEquals(List.of(tab), targets(), piece.name());
            // Repainting the tab in OPEN_TAB_COLOR makes isTabOpen true, so the next tick sets a
            // mould instead of clicking the tab again.
            show(piece.tabChildId, new Widget(piece.name(), WidgetChecker.OPEN_TAB_COLOR, true));
            client.tick();
            assertEquals(List.of(mould, setButton), targets(), piece.name());
            // A non-zero varbit marks the part as set and moves on to the next part; after TIP
            // nothing is left to click.
            Scene.varbits.put(piece.getVarbit(), 1);
        }
        client.tick();
        assertEquals(List.of(), targets());
    }

    @Test
    void bankIsOpenedWhenDueAndABarIsMissing() {
        Scene.varbits.put(GameState.COMMISSION_VARBIT, 1);
        // Only one of the two bars is held and the crucible varbit is zero, so shouldBank holds
        // and the bank is opened.
        Scene.inventory.add(BarIds.primaryBar().getItemId());
        client.tick();
        assertEquals(List.of("bank"), targets());
        assertTrue(Scene.bankOpen);

        // Once both bars are held nothing is clicked, even with the bank closed.
        Scene.bankOpen = false;
        Scene.inventory.add(BarIds.secondaryBar().getItemId());
        client.tick();
        assertEquals(List.of(), targets());
    }

    @Test
    void fullCrucibleIsPouredFromThePourSpot() {
        Scene.varbits.put(GameState.COMMISSION_VARBIT, 1);
        Scene.varbits.put(GameState.CRUCIBLE_VARBIT, 1);
        final TileObject crucible = object(ConfiguredFoundryTask.CRUCIBLE_ID, "Crucible", (String) null);
        // The player stands elsewhere, so the first tick walks to this tile; the crucible is
        // clicked only from here.
        final WorldPoint pourSpot = new WorldPoint(3369, 11489, 0);
        client.tick();
        assertEquals(List.of(pourSpot), targets());

        Scene.player.location = pourSpot;
        client.tick();
        assertEquals(List.of(crucible), targets());
    }

    @Test
    void preformIsPickedUpFromTheObjectOfferingIt() {
        // No preform is equipped, so the lava pool is passed over and the preform is picked up.
        object(44632, "Lava pool");
        final TileObject preform = object(0, "Preform", "");
        client.tick();
        assertEquals(List.of(preform), targets());
    }

    @Test
    void tooColdHeatsAtTheLavaPoolAndTooHotCoolsAtTheWaterfall() {
        final TileObject lava = object(44632, "Lava pool");
        final TileObject waterfall = object(44631, "Waterfall");
        // 30 is under the hammer band of 70 to 100, so the preform must be heated at the pool.
        preform(FoundryStage.HAMMER, 30);
        client.tick();
        assertEquals(List.of(lava), targets());
        // Walking to the pool clicked: no click again on the way.
        Scene.player.moving = true;
        // The destination is the pool's own tile, which is what the task checks before holding
        // back a click.
        Scene.destination = lava.getWorldLocation();
        client.tick();
        assertEquals(List.of(), targets());
        Scene.player.moving = false;

        // 90 is over the polish band of 10 to 40, so the preform is cooled. This call rewrites the
        // varbits and HUD set by the earlier call.
        preform(FoundryStage.POLISH, 90);
        client.tick();
        assertEquals(List.of(waterfall), targets());
    }

    @ParameterizedTest
    @EnumSource(FoundryStage.class)
    void eachStageIsWorkedAtItsStationWhenHeatIsInRange(FoundryStage stage) {
        for (FoundryStage each : FoundryStage.values()) {
            object(0, each.getStation());
        }
        // The target heat is the band's midpoint, for example (70 + 100) / 2 = 85 for the hammer,
        // so the heat is always in range here.
        preform(stage, stage.getTargetHeat());
        client.tick();
        // String.valueOf of a TileObject is its name, so the station name stands for the object
        // clicked.
        assertEquals(List.of(stage.getStation()), targets().stream().map(String::valueOf).toList());
    }

    @Test
    void finishedSwordIsHandedInToKovac() {
        final NPC kovac = kovac();
        preform(FoundryStage.POLISH, 25);
        // Progress at MAX_VALUE means the sword is done, and getCurrentStage gives null.
        Scene.varbits.put(TaskContext.PROGRESS_VARBIT, TaskContext.MAX_VALUE);
        // While the player is already interacting with Kovac nothing is clicked; once that ends,
        // Kovac is clicked.
        Scene.player.interacting = kovac;
        client.tick();
        assertEquals(List.of(), targets());

        Scene.player.interacting = null;
        client.tick();
        assertEquals(List.of(kovac), targets());
    }

    @Test
    void resetClicksKovacUntilThePreformIsGone() {
        final NPC kovac = kovac();
        // No HUD is shown, so the preform has no stage; with the active flag set, Kovac is
        // clicked.
        Scene.equipment.add(TaskContext.PREFORM_ID);
        client.plugin.setActive(true);
        client.tick();
        assertEquals(List.of(kovac), targets());

        // With a dialogue showing, the dialogue is clicked rather than Kovac.
        Scene.dialogue = "";
        client.tick();
        assertEquals(List.of("dialogue"), targets());

        // Taking the preform away ends the reset, which clears the active flag.
        Scene.equipment.clear();
        client.tick();
        assertFalse(client.plugin.isActive());
    }

    @Test
    void jigWindowIsVisibleOnlyWhileShown() {
        final WidgetChecker checker = client.injector.getInstance(WidgetChecker.class);
        assertFalse(checker.isTargetVisible());
        // Only the widget's visible flag changes between these checks, so it alone decides the
        // result.
        show(2, new Widget(null, 0, true));
        assertTrue(checker.isTargetVisible());
        show(2, new Widget(null, 0, false));
        assertFalse(checker.isTargetVisible());
    }

    @Test
    void heatAndCoolingTakeTheLargerStepOnlyBeyondTheirThresholds() {
        // Each actionAt call needs exactly one click. 64 is 21 below the hammer target of 85 and
        // 65 is 20 below it. 51 is 26 above the polish target of 25 and 50 is 25 above it. So each
        // pair straddles its threshold.
        object(44632, "Lava pool");
        object(44631, "Waterfall");
        // Hammer: target 85, larger heating step beyond 20 below it.
        assertNotEquals(actionAt(FoundryStage.HAMMER, 64), actionAt(FoundryStage.HAMMER, 65));
        // Polish: target 25, larger cooling step beyond 25 above it.
        assertNotEquals(actionAt(FoundryStage.POLISH, 51), actionAt(FoundryStage.POLISH, 50));
    }

    @Test
    void heatingStopsOnceCloseToTheTarget() {
        final TileObject lava = object(44632, "Lava pool");
        preform(FoundryStage.HAMMER, 30);
        client.tick();
        // Any animation other than -1 makes the player busy, yet the heating still goes on.
        Scene.player.animation = 1;
        // 790 is 79 percent, 6 under the hammer target of 85, so the pool is clicked again.
        Scene.varbits.put(TaskContext.HEAT_VARBIT, 790);
        client.tick();
        assertEquals(List.of(lava), targets());
        // 800 is 80 percent, 5 under the target, so heating stops and the task clicks the player's
        // own tile instead.
        Scene.varbits.put(TaskContext.HEAT_VARBIT, 800);
        client.tick();
        assertEquals(List.of(Scene.player.getWorldLocation()), targets());
    }

    @Test
    void stageTaskWaitsWhileHeatIsOutOfRangeOrTheStationIsBusy() {
        object(0, FoundryStage.HAMMER.getStation());
        // No pool or waterfall exists, so at 30 percent nothing can be clicked and the stage task
        // waits.
        preform(FoundryStage.HAMMER, 30);
        client.tick();
        assertEquals(List.of(), targets());

        preform(FoundryStage.HAMMER, 85);
        // While the player is animating, the stage task holds off even though the heat is in
        // range.
        Scene.player.animation = 9455;
        client.tick();
        assertEquals(List.of(), targets());
    }

    @Test
    void paintDisabledDrawsNothing() throws Exception {
        startWith(new SquireGiantsConfig() {
            @Override
            public boolean paintDisabled() {
                return true;
            }
        });
        hammerWithClickbox();
        preform(FoundryStage.HAMMER, 85);
        assertEquals(0, client.draw().getRGB(OUTLINE_X, OUTLINE_Y));
    }

    @Test
    void pausedHoldsTheTemperatureTask() throws Exception {
        startWith(new SquireGiantsConfig() {
            @Override
            public boolean paused() {
                return true;
            }
        });
        object(44632, "Lava pool");
        // Without pausing, this setup clicks the lava pool, as in the heat tests.
        preform(FoundryStage.HAMMER, 30);
        client.tick();
        assertEquals(List.of(), targets());
    }

    @Test
    void missingStationIsLoggedAndNothingClicked() {
        preform(FoundryStage.GRINDSTONE, 55);
        // 55 is within the grindstone band, but no grindstone exists. Log.info writes to standard
        // output, so standard output is what gets captured.
        assertFalse(printed(false, client::tick).isEmpty());
        assertEquals(List.of(), targets());
    }

    @Test
    void chatOfAnotherTypeLeavesTheResetFlagAlone() {
        // EventBus prints to standard error the stack trace of any subscriber that throws, so an
        // empty capture shows that no registered task failed on this message.
        final String errors = printed(true,
                () -> client.eventBus.post(new ChatMessage(ChatMessageType.PUBLICCHAT, "hello")));
        assertEquals("", errors);
        assertFalse(client.plugin.isActive());
    }

    /** The action the temperature task clicks with at that heat, from a standstill. */
    private Object actionAt(FoundryStage stage, int heat) {
        preform(stage, heat);
        client.tick();
        assertEquals(1, Scene.clicks.size());
        return Scene.clicks.get(0).action();
    }

    private static TileObject object(int id, String name, String... actions) {
        final WorldPoint here = Scene.player.getWorldLocation();
        // The object is placed two tiles along x from the player, a distance of 2, with no
        // clickbox.
        final TileObject object = new TileObject(id, name, new WorldPoint(here.x() + 2, here.y(), 0), null, actions);
        Scene.objects.add(object);
        return object;
    }

    private static void hammerWithClickbox() {
        Scene.objects.add(new TileObject(0, FoundryStage.HAMMER.getStation(), Scene.player.getWorldLocation(),
                new Rectangle(100, 100, OUTLINE_X - 100, 40)));
    }

    private static NPC kovac() {
        final NPC kovac = new NPC(TaskContext.KOVAC, Scene.player.getWorldLocation());
        Scene.npcs.add(kovac);
        return kovac;
    }

    /** Equips the preform with the HUD at that stage and the heat in percent. */
    private static void preform(FoundryStage stage, int heat) {
        Scene.equipment.add(TaskContext.PREFORM_ID);
        // The HUD children follow the enum order, so a child's index equals its stage's ordinal.
        Scene.show(TaskContext.HUD_GROUP_ID, TaskContext.HUD_STAGES_CHILD_ID, new Widget(null, 0, true,
                Arrays.stream(FoundryStage.values()).map(s -> new Widget(s.getStation(), 0, true)).toArray(Widget[]::new)));
        // POLISH gives 2 * 1000 / 3 + 1 = 667, and getCurrentStage then picks child 667 * 3 / 1000
        // = 2, the polishing wheel.
        Scene.varbits.put(TaskContext.PROGRESS_VARBIT, stage.ordinal() * TaskContext.MAX_VALUE / 3 + 1);
        // Percent is turned into varbit units: 85 becomes 850, and getHeat turns 850 back into 850
        // * 100 / 1000 = 85.
        Scene.varbits.put(TaskContext.HEAT_VARBIT, heat * TaskContext.MAX_VALUE / 100);
    }

    private static Widget show(int child, Widget widget) {
        Scene.show(WidgetChecker.GROUP_ID, child, widget);
        return widget;
    }

    private static List<Object> targets() {
        // A target may be a tile object, an NPC, a widget, a world point, or a string such as
        // "bank" or "dialogue".
        return Scene.clicks.stream().map(Scene.Click::target).toList();
    }

    /** What the action prints to standard error, or else to standard output. */
    private static String printed(boolean toErr, Runnable action) {
        final PrintStream original = toErr ? System.err : System.out;
        final ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer before the buffer is read.
        final PrintStream capture = new PrintStream(captured, true);
        if (toErr) {
            System.setErr(capture);
        } else {
            System.setOut(capture);
        }
        // The finally block puts the original stream back even if the action throws, so later
        // tests still print normally.
        try {
            action.run();
        } finally {
            if (toErr) {
                System.setErr(original);
            } else {
                System.setOut(original);
            }
        }
        return captured.toString();
    }
}
