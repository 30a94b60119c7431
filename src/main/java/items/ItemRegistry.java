package items;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The processes TemperatureManager.cool stops: installed apps other than system apps and this
 * one, keyed by package name. Read from the package manager on each call, so it follows installs.
 */
public class ItemRegistry {
    private final Context context;

    public ItemRegistry(Context context) {
        this.context = context;
    }

    public Map<String, CoolerProcess> getItems() {
        PackageManager pm = context.getPackageManager();
        String ownPackage = context.getPackageName();
        Map<String, CoolerProcess> items = new LinkedHashMap<>();
        // Every call queries the package manager and loads each icon, so it costs more the more
        // apps are installed.
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            // System apps and this app are left out, so neither is ever stopped.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || app.packageName.equals(ownPackage)) {
                continue;
            }
            // Package names are unique, so each app appears once. LinkedHashMap keeps the package
            // manager's order.
            items.put(app.packageName, new CoolerProcess(app.packageName,
                    String.valueOf(pm.getApplicationLabel(app)), pm.getApplicationIcon(app)));
        }
        return items;
    }
}
