/*
 * Holds the ad unit ids and app-level ids for the ads code, filled in through a fluent Builder.
 * Each setter stores one value and returns the builder so calls can chain. build copies every
 * builder field into a new AdConfig through the private constructor and then validates it, so a
 * config missing a required id is never returned. Getters exist only for the action interstitial,
 * rewarded and banner ids.
 */
package app.ads;

public class AdConfig {
    /**
     * All eight ids are final and set once from the builder when it is built.
     */
    private final String nativeId;
    private final String splashInterstitialId;
    private final String bannerId;
    private final String actionInterstitialId;
    private final String appId;
    private final String rewardedId;
    private final String appOpenId;
    private final String publisherId;

    /**
     * Every field starts as null. Setters may be called in any order or more than once, and the
     * last value wins.
     */
    public static class Builder {

        private String nativeId;
        private String splashInterstitialId;
        private String bannerId;
        private String actionInterstitialId;
        private String appId;
        private String rewardedId;
        private String appOpenId;
        private String publisherId;

        /**
         * Checks in a fixed order, so the first missing field reported is publisherId, then
         * appId, bannerId, splashInterstitialId, actionInterstitialId and nativeId.
         */
        private void validate(AdConfig config){
            if(config == null){
                throw new NullPointerException("You're stub! Create trigger resources!");
            }

            if(config.publisherId == null){
                throw new NullPointerException("You're stub! Add an main activity!");
            }

            if(config.appId == null){
                throw new NullPointerException("You're stub! Add a layout's id for triggers!");
            }

            if(config.bannerId == null){
                throw new NullPointerException("You're stub! Add an icon for notifications!");
            }

            if(config.splashInterstitialId == null){
                throw new NullPointerException("You're stub! Add an icon's id for the notification's layout!");
            }

            if(config.actionInterstitialId == null){
                throw new NullPointerException("You're stub! Add a text's id for the notification's layout!");
            }

            if(config.nativeId == null){
                throw new NullPointerException("You're stub! Add a button's id for the notification's layout!");
            }
        }

        /**
         * Validation runs after construction, so the NullPointerException comes from build and not
         * from any setter. Passing null to a setter is accepted until then.
         */
        public AdConfig build() {
            AdConfig config = new AdConfig(this);
            validate(config);
            return config;
        }

        public Builder setNativeId(String nativeId) {
            this.nativeId = nativeId;
            return this;
        }

        public Builder setSplashInterstitialId(String splashInterstitialId) {
            this.splashInterstitialId = splashInterstitialId;
            return this;
        }

        public Builder setBannerId(String bannerId) {
            this.bannerId = bannerId;
            return this;
        }

        public Builder setActionInterstitialId(String actionInterstitialId) {
            this.actionInterstitialId = actionInterstitialId;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * rewardedId and appOpenId are optional; validate does not check them.
         */
        public Builder setRewardedId(String rewardedId) {
            this.rewardedId = rewardedId;
            return this;
        }

        public Builder setAppOpenId(String appOpenId) {
            this.appOpenId = appOpenId;
            return this;
        }

        public Builder setPublisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }
    }

    /**
     * The constructor is private, so an AdConfig can only come from Builder.build, which always
     * validates it before returning.
     */
    private AdConfig(Builder builder){
        nativeId = builder.nativeId;
        splashInterstitialId = builder.splashInterstitialId;
        bannerId = builder.bannerId;
        actionInterstitialId = builder.actionInterstitialId;
        appId = builder.appId;
        rewardedId = builder.rewardedId;
        appOpenId = builder.appOpenId;
        publisherId = builder.publisherId;
    }

    /**
     * Returns actionInterstitialId, the unit of the interstitials shown after an action.
     */
    public String getActionInterstitialId() {
        return actionInterstitialId;
    }

    /**
     * Returns rewardedId, which is not checked by validation and can be null.
     */
    public String getRewardedId() {
        return rewardedId;
    }

    /**
     * bannerId is one of the validated fields, so it is never null on a config that build
     * returned.
     */
    public String getBannerId() {
        return bannerId;
    }
}
