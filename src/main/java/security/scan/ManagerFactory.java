package security.scan;

import android.content.Context;

import items.ItemRegistry;

public class ManagerFactory {
    private final Context context;
    private MemoryBooster memoryBooster;
    private final TemperatureManager coolManager;
    private SecurityScanner cpuManager;
    private JunkManager junkManager;
    private EnergyManager energyManager;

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

    /**
     * The apps manager's scanner (the home screen's cpu tile).
     */
    public SecurityScanner getCpuManager() {
        if (cpuManager == null) {
            cpuManager = new SecurityScanner(context);
        }
        return cpuManager;
    }

    public JunkManager getJunkManager() {
        if (junkManager == null) {
            junkManager = new JunkManager(context);
        }
        return junkManager;
    }

    public EnergyManager getEnergyManager() {
        if (energyManager == null) {
            energyManager = new EnergyManager(context);
        }
        return energyManager;
    }
}
