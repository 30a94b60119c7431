package security.scan;

import android.content.Context;

import items.ItemRegistry;

public class ManagerFactory {
    private final Context context;
    private MemoryBooster memoryBooster;
    private final TemperatureManager coolManager;
    private EnergyManager cpuManager;
    private JunkManager junkManager;
    private SecurityScanner energyManager;

    public ManagerFactory(final Context context, final ItemRegistry itemProviders) {
        this.context = context;
        this.coolManager = new TemperatureManager(context, itemProviders);
    }

    public MemoryBooster getMemoryBooster() {
        if (memoryBooster == null) {
            memoryBooster = new MemoryBooster(context);
        }
        return memoryBooster;
    }

    public TemperatureManager getCoolManager() {
        return coolManager;
    }

    public EnergyManager getCpuManager() {
        if (cpuManager == null) {
            cpuManager = new EnergyManager(context);
        }
        return cpuManager;
    }

    public JunkManager getJunkManager() {
        if (junkManager == null) {
            junkManager = new JunkManager(context);
        }
        return junkManager;
    }

    public SecurityScanner getEnergyManager() {
        if (energyManager == null) {
            energyManager = new SecurityScanner(context);
        }
        return energyManager;
    }
}
