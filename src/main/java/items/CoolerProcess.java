package items;

import android.graphics.drawable.Drawable;

/**
 * An installed app the CPU cooler lists as a process it stops.
 */
public class CoolerProcess {
    /**
     * Built with the icon already loaded; all fields are fixed after construction.
     */
    private final String packageName;
    private final String name;
    private final Drawable icon;

    public CoolerProcess(String packageName, String name, Drawable icon) {
        this.packageName = packageName;
        this.name = name;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }
}
