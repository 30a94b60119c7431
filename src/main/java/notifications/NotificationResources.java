/*
 * Holds the target activity, layout ids, message arrays, button texts, images and colors that the
 * push notices are built from. The Builder writes straight into one private instance, and build
 * returns that same instance, so a setter called after build still changes it. A value never set
 * stays 0, and the target class stays null. Several setters store under a field whose name differs
 * from the setter's: setIconId fills appIconRes, setNotifyIconId fills iconViewId, setImage1Id
 * fills batteryIconRes.
 */
package notifications;

import android.app.Activity;

/**
 * The app's resources for the push notices (NotificationHelper), handed to TerraSdk by App.
 * Built once through the Builder; the notice layout shows the message in its title view and the
 * button text in its button view, with the tool's image in its icon view.
 */
public class NotificationResources {
    /**
     * The activity class a notice opens; null until setMainActivity is called.
     */
    private Class<? extends Activity> targetActivityClass;
    private int layoutId;
    private int iconViewId;
    private int titleId;
    private int buttonId;
    private int buttonBackgroundId;
    private int buttonBackgroundDrawable;
    /**
     * Ids of string-array resources holding the notice messages, one array per event: install,
     * uninstall, charging, battery low and battery at thirty percent.
     */
    private int installEvents;
    private int uninstallEvents;
    private int chargingMessages;
    private int batteryLowMessages;
    private int batteryThirtyMessages;
    private int batteryIconRes;
    private int appIconRes;
    private int image2Id;
    private int image3Id;
    private int defaultButtonRes;
    private int batteryButtonRes;
    private int installButtonRes;
    /**
     * Icon tint colors for day and night mode, set by setIconColor and setIconColorNight and read
     * by getDayTintColor and getNightTintColor.
     */
    private int dayTintColor;
    private int nightTintColor;
    private int buttonColor;
    private int buttonColorNight;
    private int buttonTextColor;
    private int buttonTextColorNight;

    private NotificationResources() {
    }

    public Class<? extends Activity> getTargetActivityClass() { return targetActivityClass; }
    public int getLayoutId() { return layoutId; }
    public int getTitleId() { return titleId; }
    public int getButtonId() { return buttonId; }
    public int getIconViewId() { return iconViewId; }
    public int getDayTintColor() { return dayTintColor; }
    public int getNightTintColor() { return nightTintColor; }
    public int getBatteryLowMessages() { return batteryLowMessages; }
    public int getBatteryThirtyMessages() { return batteryThirtyMessages; }
    public int getChargingMessages() { return chargingMessages; }
    public int getBatteryButtonRes() { return batteryButtonRes; }
    public int getDefaultButtonRes() { return defaultButtonRes; }
    public int getInstallButtonRes() { return installButtonRes; }
    public int getBatteryIconRes() { return batteryIconRes; }
    public int getAppIconRes() { return appIconRes; }

    public static class Builder {
        /**
         * The single instance every setter writes into. build hands it out without copying, so one
         * Builder yields one shared object, not a fresh one per call.
         */
        private final NotificationResources res = new NotificationResources();

        /**
         * Each setter returns the Builder so calls can be chained. None checks its argument, so
         * passing 0 looks the same as never setting the value.
         */
        public Builder setMainActivity(Class<? extends Activity> activity) { res.targetActivityClass = activity; return this; }
        public Builder setLayoutId(int id) { res.layoutId = id; return this; }
        /** Image of the app installed / uninstalled notices when the app's own icon is missing. */
        public Builder setIconId(int id) { res.appIconRes = id; return this; }
        /**
         * Stores the id of the image view inside the notice layout, read back through
         * getIconViewId. setIconId, by contrast, stores an image resource.
         */
        public Builder setNotifyIconId(int id) { res.iconViewId = id; return this; }
        public Builder setTitleId(int id) { res.titleId = id; return this; }
        public Builder setButtonId(int id) { res.buttonId = id; return this; }
        public Builder setButtonBackgroundId(int id) { res.buttonBackgroundId = id; return this; }
        public Builder setButtonBackgroundDrawable(int id) { res.buttonBackgroundDrawable = id; return this; }
        public Builder setInstallEventsArray(int id) { res.installEvents = id; return this; }
        public Builder setUninstallEventsArray(int id) { res.uninstallEvents = id; return this; }
        /**
         * Stored as chargingMessages and returned by getChargingMessages.
         */
        public Builder setChargingEventsArray(int id) { res.chargingMessages = id; return this; }
        /** Messages for a battery at 20 % or below. */
        public Builder setBatteryTwentyArray(int id) { res.batteryLowMessages = id; return this; }
        public Builder setBatteryThirtyArray(int id) { res.batteryThirtyMessages = id; return this; }
        /** Image of the battery notices. */
        public Builder setImage1Id(int id) { res.batteryIconRes = id; return this; }
        public Builder setImage2Id(int id) { res.image2Id = id; return this; }
        public Builder setImage3Id(int id) { res.image3Id = id; return this; }
        /** Button text of the charging and uninstalled notices. */
        public Builder setCleanStringId(int id) { res.defaultButtonRes = id; return this; }
        /** Button text of the battery notices. */
        public Builder setOptimizeStringId(int id) { res.batteryButtonRes = id; return this; }
        /** Button text of the app installed notice. */
        public Builder setFixStringId(int id) { res.installButtonRes = id; return this; }
        public Builder setIconColor(int color) { res.dayTintColor = color; return this; }
        public Builder setIconColorNight(int color) { res.nightTintColor = color; return this; }
        public Builder setButtonColor(int color) { res.buttonColor = color; return this; }
        public Builder setButtonColorNight(int color) { res.buttonColorNight = color; return this; }
        public Builder setButtonTextColor(int color) { res.buttonTextColor = color; return this; }
        public Builder setButtonTextColorNight(int color) { res.buttonTextColorNight = color; return this; }

        /**
         * Nothing is validated here; a Builder given no layout id still builds, with layoutId 0.
         */
        public NotificationResources build() {
            return res;
        }
    }
}
