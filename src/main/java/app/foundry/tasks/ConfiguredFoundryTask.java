/*
 * Base for foundry tasks that act only when no sword is active and the local player is standing
 * still. run returns false while a sword is active or the player is moving, and otherwise returns
 * the subclass's isFinished. The injected TaskContext, foundry plugin and config are exposed to
 * subclasses.
 */
package app.foundry.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.giantsfoundry.SquireGiantsConfig;
import gg.normetro.giantsfoundry.SquireGiantsFoundry;

import javax.inject.Inject;

import net.unethicalite.api.entities.Players;

public abstract class ConfiguredFoundryTask extends Task {
	private static int[] constants;
	protected final SquireGiantsFoundry foundry;
	protected final TaskContext context;
	protected final SquireGiantsConfig config;
	protected static final int CRUCIBLE_ID;
	
	@Override
	public boolean run() {
		// constants[0] is 0, so each ternary is 1 exactly when its condition holds, and the
		// returned expression (0 & 1) != 0 is always false.
		if (isNonZero(this.context.hasActiveSword() ? 1 : ConfiguredFoundryTask.constants[0])) {
			return (ConfiguredFoundryTask.constants[0] & 1) != 0;
		}
		else if (isNonZero(Players.getLocal().isMoving() ? 1 : ConfiguredFoundryTask.constants[0])) {
			return (ConfiguredFoundryTask.constants[0] & 1) != 0;
		}
		return this.isFinished();
	}
	
	public abstract boolean isFinished();
	
	private static void initConstants() {
		ConfiguredFoundryTask.constants = new int[2];
		ConfiguredFoundryTask.constants[0] = 0;
		ConfiguredFoundryTask.constants[1] = 0xaee8;
	}
	
	@Inject
	public ConfiguredFoundryTask(final TaskContext c, final SquireGiantsFoundry foundry, final SquireGiantsConfig config) {
		super();
		this.context = c;
		this.foundry = foundry;
		this.config = config;
	}
	
	private static boolean isNonZero(int o) {
		return o != 0;
	}
	
	static {
		initConstants();
		// Read only after initConstants has filled the table; reading it first would hit a null
		// array.
		CRUCIBLE_ID = ConfiguredFoundryTask.constants[1];
	}
}
