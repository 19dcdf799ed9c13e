/*
 * Draws the current station object's clickbox as an overlay. It is outlined and lightly filled in
 * green when TaskContext reports the heat in range, and in red otherwise. render reads the station
 * object and heat state from the shared TaskContext on every frame. It draws nothing when the
 * foundry plugin has paint disabled or there is no station object.
 */
package app.foundry.tasks;

import gg.normetro.giantsfoundry.SquireGiantsFoundry;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Shape;

import javax.inject.Inject;

import net.runelite.api.TileObject;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.Overlay;

public class ClickboxOverlay extends Overlay {
	private static int[] constants;
	private final TaskContext context;
	private final SquireGiantsFoundry foundry;
	
	@Override
	public Dimension render(final Graphics2D g) {
		if (this.foundry.isPaintDisabled()) {
			return null;
		}
		final TileObject o = this.context.getStationObject();
		if (isNull(o)) {
			return null;
		}
		Color color;
		// Green when the heat is in range, red otherwise.
		if (this.context.isHeatInRange()) {
			color = ColorScheme.PROGRESS_COMPLETE_COLOR;
		}
		else {
			color = ColorScheme.PROGRESS_ERROR_COLOR;
		}
		final Shape clickbox = o.getClickbox();
		if (isNotNull(clickbox)) {
			g.setColor(color);
			g.draw(clickbox);
			// Same hue at alpha 20 out of 255, so the fill stays mostly transparent while the
			// outline drawn above is opaque.
			g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), ClickboxOverlay.constants[0]));
			g.fill(clickbox);
		}
		// Every branch returns null, so the overlay reports no size of its own.
		return null;
	}
	
	private static boolean isNotNull(Object o) {
		return o != null;
	}
	
	private static boolean isNull(Object o) {
		return o == null;
	}
	
	private static void initConstants() {
		ClickboxOverlay.constants = new int[1];
		ClickboxOverlay.constants[0] = 20;
	}
	
	@Inject
	ClickboxOverlay(final TaskContext context, final SquireGiantsFoundry f) {
		super();
		this.context = context;
		this.foundry = f;
	}
	
	static {
		initConstants();
	}
}
