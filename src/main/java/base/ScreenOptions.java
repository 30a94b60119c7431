/*
 * Holds one screen's toolbar settings, which a screen returns from BaseFragment.getScreenOptions
 * for MainActivity to read. The toolbar, premium and ad flags are fixed when the object is built.
 * The back arrow and the settings mode with its action can still be changed afterwards through
 * setNavigationEnabled and setAction. The four-argument constructor starts with settings mode 0
 * and no action.
 */
package base;

/**
 * What MainActivity's toolbar shows for a screen: the toolbar itself, the premium button, the back
 * arrow, the banner ad, and the settings button's mode (0 = hidden) with its action.
 */
public class ScreenOptions {
    private final boolean toolbarVisible;
    private final boolean premiumVisible;
    /**
     * Not final, because setNavigationEnabled can turn the arrow on or off after construction.
     */
    private boolean backArrow;
    private final boolean adsEnabled;
    /**
     * The mode and its action change together, only through the six-argument constructor or
     * setAction.
     */
    private int settingsMode;
    private Runnable settingsAction;

    public ScreenOptions(boolean toolbarVisible, boolean premiumVisible, boolean backArrow, boolean adsEnabled) {
        this(toolbarVisible, premiumVisible, backArrow, adsEnabled, 0, null);
    }

    public ScreenOptions(boolean toolbarVisible, boolean premiumVisible, boolean backArrow, boolean adsEnabled,
                         int settingsMode, Runnable settingsAction) {
        this.toolbarVisible = toolbarVisible;
        this.premiumVisible = premiumVisible;
        this.backArrow = backArrow;
        this.adsEnabled = adsEnabled;
        this.settingsMode = settingsMode;
        this.settingsAction = settingsAction;
    }

    public boolean isToolbarVisible() {
        return toolbarVisible;
    }

    public boolean isPremiumVisible() {
        return premiumVisible;
    }

    public boolean hasBackArrow() {
        return backArrow;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public int getSettingsMode() {
        return settingsMode;
    }

    public Runnable getSettingsAction() {
        return settingsAction;
    }

    public void setNavigationEnabled(boolean enabled) {
        this.backArrow = enabled;
    }

    /**
     * Replaces both values at once, so the mode and its action stay paired. Passing 0 and null
     * gives the same state as the four-argument constructor.
     */
    public void setAction(int settingsMode, Runnable settingsAction) {
        this.settingsMode = settingsMode;
        this.settingsAction = settingsAction;
    }
}
