/*
 * Base for tasks bound to one FoundryStage. run does nothing unless the context's current stage is
 * this task's stage, progress is not -1, a sword is active and the heat is in range. In that state
 * it calls the subclass's interact when the context says to interact, returns false while the
 * player moves, and otherwise returns isFinished. The client is taken from the context once, in
 * the constructor.
 */
package app.foundry.tasks;

import gg.normetro.client.plugins.fw.Task;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.unethicalite.api.entities.Players;

public abstract class FoundryTask extends Task {
	private static int[] constants;
	protected final Client client;
	protected final TaskContext context;
	protected final FoundryStage stage;
	
	protected abstract boolean interact();
	
	@Override
	public boolean run() {
		// Stages are compared by reference; a null current stage never matches a non-null stage.
		if (notSame(this.context.getCurrentStage(), this.stage)) {
			return (FoundryTask.constants[0] & 1) != 0;
		}
		else if (intsEqual(this.context.getProgress(), FoundryTask.constants[1])) {
			return (FoundryTask.constants[0] & 1) != 0;
		}
		else if (isZero(this.context.hasActiveSword() ? 1 : FoundryTask.constants[0])) {
			return (FoundryTask.constants[0] & 1) != 0;
		}
		else if (isZero(this.context.isHeatInRange() ? 1 : FoundryTask.constants[0])) {
			return (FoundryTask.constants[0] & 1) != 0;
		}
		else if (isTrue(this.context.shouldInteract(client) ? 1 : FoundryTask.constants[0])) {
			return interact();
		}
		else if (isTrue(Players.getLocal().isMoving() ? 1 : FoundryTask.constants[0])) {
			return (FoundryTask.constants[0] & 1) != 0;
		}
		return this.isFinished();
	}
	
	protected abstract boolean isFinished();
	
	private static boolean intsEqual(int i1, int i2) {
		return i1 == i2;
	}
	
	private static boolean isZero(int o) {
		return o == 0;
	}
	
	private static boolean isTrue(int o) {
		return o != 0;
	}
	
	private static boolean notSame(Object o1, Object o2) {
		return o1 != o2;
	}
	
	private static void initConstants() {
		FoundryTask.constants = new int[2];
		FoundryTask.constants[0] = 0;
		// " ".length() is 1, so this is -1, the progress value at which run returns false.
		FoundryTask.constants[1] = -" ".length();
	}
	
	@Inject
	public FoundryTask(final TaskContext c, final FoundryStage s) {
		super();
		this.context = c;
		this.client = c.getClient();
		this.stage = s;
	}
	
	static {
		initConstants();
	}
}
