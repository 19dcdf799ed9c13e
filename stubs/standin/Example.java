// Stands in for the game client, which no registry serves; not part of the plugin.
// Loads the plugin as the client does (Guice, EventBus, startUp) and plays it a small scene.
package standin;

import app.foundry.tasks.TaskContext;
import com.google.inject.Guice;
import com.google.inject.Injector;
import gg.normetro.giantsfoundry.SquireGiantsConfig;
import gg.normetro.giantsfoundry.SquireGiantsFoundry;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.ui.overlay.OverlayManager;

/**
 * Builds the plugin through a Guice injector that binds the shared Scene client, this EventBus,
 * the OverlayManager, a ClientThread and the given config, then registers it on the bus and calls
 * startUp. Each tick empties Scene.clicks, posts one GameTick and returns the clicks the plugin
 * made; draw renders every overlay onto a 400 by 300 image.
 */
public final class Example {
    public final EventBus eventBus = new EventBus();
    private final OverlayManager overlayManager = new OverlayManager();
    public final Injector injector;
    public final SquireGiantsFoundry plugin;

    public Example(SquireGiantsConfig config) throws Exception {
        injector = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(Scene.client);
            binder.bind(EventBus.class).toInstance(eventBus);
            binder.bind(OverlayManager.class).toInstance(overlayManager);
            binder.bind(ClientThread.class).toInstance(new ClientThread());
            binder.bind(SquireGiantsConfig.class).toInstance(config);
        });
        plugin = injector.getInstance(SquireGiantsFoundry.class);
        eventBus.register(plugin);
        plugin.startUp();
    }

    /** One game tick; returns what the plugin clicked in it. */
    public String tick() {
        Scene.clicks.clear();
        eventBus.post(new GameTick());
        return Scene.clicks.toString();
    }

    /** The registered overlays, drawn as one frame. */
    public BufferedImage draw() {
        BufferedImage frame = new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = frame.createGraphics();
        overlayManager.render(graphics);
        graphics.dispose();
        return frame;
    }

    public static void main(String[] args) throws Exception {
        Example client = new Example(new SquireGiantsConfig() {
        });
        WorldPoint here = Scene.player.getWorldLocation();
        Scene.objects.add(new TileObject(44632, "Lava pool", new WorldPoint(here.x() + 3, here.y(), 0), null));
        Scene.objects.add(new TileObject(44631, "Waterfall", new WorldPoint(here.x() - 3, here.y(), 0), null));
        Scene.objects.add(new TileObject(0, "Trip hammer", new WorldPoint(here.x(), here.y() + 3, 0),
                new Rectangle(160, 110, 80, 60)));
        Scene.npcs.add(new NPC(TaskContext.KOVAC, new WorldPoint(here.x() + 5, here.y() + 5, 0)));
        Scene.equipment.add(TaskContext.PREFORM_ID);
        Scene.show(TaskContext.HUD_GROUP_ID, TaskContext.HUD_STAGES_CHILD_ID, new Widget(null, 0, true,
                new Widget("Trip hammer", 0, true), new Widget("Grindstone", 0, true),
                new Widget("Polishing wheel", 0, true)));

        Scene.varbits.put(TaskContext.HEAT_VARBIT, 300);
        System.out.println("tick 1, trip hammer stage, preform at 30% heat: " + client.tick());
        Scene.player.animation = 1;
        Scene.varbits.put(TaskContext.HEAT_VARBIT, 820);
        System.out.println("tick 2, heating, preform at 82% heat: " + client.tick());
        Scene.player.animation = -1;
        System.out.println("tick 3, player idle: " + client.tick());

        File png = new File("target", "overlay.png");
        png.getParentFile().mkdirs();
        ImageIO.write(client.draw(), "png", png);
        System.out.println("overlay drawn to " + png.getPath());
    }
}
