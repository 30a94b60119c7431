package app.ads;

/**
 * Holds resource identifiers as strings; build rejects a configuration missing any required one.
 */
public class AdConfig {
    private final String buttonId;
    private final String iconLayoutId;
    private final String iconId;
    private final String textId;
    private final String layoutId;
    private final String triggerId;
    private final String optionalId;
    private final String mainActivity;

    public static class Builder {

        private String buttonId;
        private String iconLayoutId;
        private String iconId;
        private String textId;
        private String layoutId;
        private String triggerId;
        private String optionalId;
        private String mainActivity;

        /**
         * Checks in a fixed order, so the first missing field reported is mainActivity, then
         * layoutId, iconId, iconLayoutId, textId and buttonId.
         */
        private void validate(AdConfig adConfigBuilder){
            // config is never null when called from build, so this branch does not trigger there.
            if(adConfigBuilder == null){
                throw new NullPointerException("You're stub! Create trigger resources!");
            }

            if(adConfigBuilder.mainActivity == null){
                throw new NullPointerException("You're stub! Add an main activity!");
            }

            if(adConfigBuilder.layoutId == null){
                throw new NullPointerException("You're stub! Add a layout's id for triggers!");
            }

            if(adConfigBuilder.iconId == null){
                throw new NullPointerException("You're stub! Add an icon for notifications!");
            }

            if(adConfigBuilder.iconLayoutId == null){
                throw new NullPointerException("You're stub! Add an icon's id for the notification's layout!");
            }

            if(adConfigBuilder.textId == null){
                throw new NullPointerException("You're stub! Add a text's id for the notification's layout!");
            }

            if(adConfigBuilder.buttonId == null){
                throw new NullPointerException("You're stub! Add a button's id for the notification's layout!");
            }
        }

        /**
         * Builds first and validates the result, so the NullPointerException comes from build, not
         * from the setters.
         */
        public AdConfig build() {
            AdConfig config = new AdConfig(this);
            validate(config);
            return config;
        }

        public Builder setButtonId(String buttonId) {
            this.buttonId = buttonId;
            return this;
        }

        public Builder setIconLayoutId(String iconLayoutId) {
            this.iconLayoutId = iconLayoutId;
            return this;
        }

        public Builder setIconId(String iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setTextId(String textId) {
            this.textId = textId;
            return this;
        }

        public Builder setLayoutId(String layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * triggerId and optionalId are optional; validate does not check them.
         */
        public Builder setTriggerId(String triggerId) {
            this.triggerId = triggerId;
            return this;
        }

        public Builder setOptionalId(String optionalId) {
            this.optionalId = optionalId;
            return this;
        }

        public Builder setMainActivity(String mainActivity) {
            this.mainActivity = mainActivity;
            return this;
        }
    }

    private AdConfig(Builder adBuilder){
        buttonId = adBuilder.buttonId;
        iconLayoutId = adBuilder.iconLayoutId;
        iconId = adBuilder.iconId;
        textId = adBuilder.textId;
        layoutId = adBuilder.layoutId;
        triggerId = adBuilder.triggerId;
        optionalId = adBuilder.optionalId;
        mainActivity = adBuilder.mainActivity;
    }

    /**
     * Returns textId, not a separate trigger field.
     */
    public String getTriggerTextId() {
        return textId;
    }

    /**
     * Returns triggerId, which is not checked by validation and can be null.
     */
    public String getTriggerButtonId() {
        return triggerId;
    }

    public String getNotificationIconId() {
        return iconId;
    }
}
