/*
 * Builds each task class in TASKS through the injector at start-up and sorts the tasks by their
 * TaskDesc priority, highest first. Only tasks marked register are put on the event bus, so they
 * receive events of their own. onGameTick then walks the sorted list every tick. shutDown reverses
 * the registrations, empties the list and removes the overlay that startUp added, so a later
 * startUp rebuilds everything. The active flag is kept here and changes only through setActive.
 */
package gg.normetro.giantsfoundry;

import app.foundry.tasks.ClickboxOverlay;
import app.foundry.tasks.ControlTemperatureTask;
import app.foundry.tasks.GrindSwordTask;
import app.foundry.tasks.HammerSwordTask;
import app.foundry.tasks.HandInSwordTask;
import app.foundry.tasks.MakeMouldTask;
import app.foundry.tasks.OpenBankTask;
import app.foundry.tasks.PickUpSwordTask;
import app.foundry.tasks.PolishSwordTask;
import app.foundry.tasks.PourCrucibleTask;
import app.foundry.tasks.ResettingSwordTask;
import com.google.inject.Injector;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.OverlayManager;

/** Plays the Giants' Foundry: runs the tasks each game tick, highest priority first. */
@Singleton
public class SquireGiantsFoundry extends Plugin {
    /**
     * The order here matters only for tasks of equal priority: List.sort is stable, so they keep
     * this order after sorting.
     */
    private static final List<Class<? extends Task>> TASKS = List.of(ResettingSwordTask.class,
            ControlTemperatureTask.class, PickUpSwordTask.class, PourCrucibleTask.class, HammerSwordTask.class,
            GrindSwordTask.class, OpenBankTask.class, PolishSwordTask.class, HandInSwordTask.class,
            MakeMouldTask.class);

    private final List<Task> tasks = new ArrayList<>();
    @Inject
    private Injector injector;
    @Inject
    private SquireGiantsConfig config;
    @Inject
    private EventBus eventBus;
    @Inject
    private OverlayManager overlayManager;
    private ClickboxOverlay overlay;
    private boolean active;

    @Override
    public void startUp() {
        for (Class<? extends Task> type : TASKS) {
            tasks.add(injector.getInstance(type));
        }
        // Sorting by priority and then reversing puts the highest priority at index 0. Every task
        // class must carry TaskDesc, or describe gives null and this line throws.
        tasks.sort(Comparator.comparingInt((Task task) -> describe(task).priority()).reversed());
        for (Task task : tasks) {
            if (describe(task).register()) {
                eventBus.register(task);
            }
        }
        overlay = injector.getInstance(ClickboxOverlay.class);
        overlayManager.add(overlay);
    }

    @Override
    public void shutDown() {
        for (Task task : tasks) {
            if (describe(task).register()) {
                eventBus.unregister(task);
            }
        }
        // startUp appends to this list, so without clearing it a second start would hold and run
        // every task twice.
        tasks.clear();
        overlayManager.remove(overlay);
    }

    /** Runs the tasks in order; one that is blocking and acted holds back the rest until the next tick. */
    @Subscribe
    public void onGameTick(GameTick tick) {
        for (Task task : tasks) {
            // run is called before blocking is checked, so each task runs until a blocking one
            // acts. A non-blocking task that acted lets the later tasks run in the same tick.
            if (task.run() && describe(task).blocking()) {
                return;
            }
        }
    }

    private static TaskDesc describe(Task task) {
        return task.getClass().getAnnotation(TaskDesc.class);
    }

    public boolean isPaused() {
        return config.paused();
    }

    public boolean isPaintDisabled() {
        return config.paintDisabled();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
