package app.foundry.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.giantsfoundry.SquireGiantsConfig;
import gg.normetro.giantsfoundry.SquireGiantsFoundry;

import javax.inject.Inject;

import net.unethicalite.api.items.Bank;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Opening bank", priority = 50)
public class OpenBankTask extends ConfiguredFoundryTask {
    @Inject
    public OpenBankTask(TaskContext ctx, SquireGiantsFoundry plugin, SquireGiantsConfig config) { super(ctx, plugin, config); }

    @Override
    public boolean isFinished() {
        if (!GameState.isReady()) return false;
        if (!GameState.shouldBank()) return false;
        if (Inventory.contains(BarIds.primaryBar().getItemId()) && Inventory.contains(BarIds.secondaryBar().getItemId())) {
            return false;
        }
        if (!Bank.isOpen()) {
            Bank.open();
            return true;
        }

        return false;
    }

    private static int[] intPool;

    static {
        initIntTable();
    }

    private static void initIntTable() {
        intPool = new int[2];
        intPool[0] = 0;
        intPool[1] = 1;
    }

}
