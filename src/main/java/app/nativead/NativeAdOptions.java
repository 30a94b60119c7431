/*
 * Immutable set of native ad request options built through the nested Builder. The builder holds
 * mutable defaults, and its setters change them and return the builder for chaining. build copies
 * every field into a new NativeAdOptions through static accessors, so later builder changes never
 * affect options already built.
 */
package app.nativead;

import com.google.android.gms.ads.VideoOptions;

@Deprecated
public final class NativeAdOptions {
    private final boolean startMuted;
    private final int mediaAspectRatio;
    private final int adChoicesPlacement;
    private final boolean requestMultipleImages;
    private final int preferredImageSize;
    private final VideoOptions videoOptions;
    private final boolean customMuteRequested;

    // The marker parameter is always passed as null by the builder.
    NativeAdOptions(Builder builder, BuildMarker marker) {
        // Snapshots each builder field; the builder can be reused or changed afterward without
        // touching this object.
        this.startMuted = Builder.getStartMuted(builder);
        this.mediaAspectRatio = Builder.getMediaAspectRatio(builder);
        this.adChoicesPlacement = Builder.getAdChoicesPlacement(builder);
        this.requestMultipleImages = Builder.getRequestMultipleImages(builder);
        this.preferredImageSize = Builder.getPreferredImageSize(builder);
        this.videoOptions = Builder.getVideoOptions(builder);
        this.customMuteRequested = Builder.getCustomMuteRequested(builder);
    }

    public int getPreferredImageSize() {
        return this.preferredImageSize;
    }

    /**
     * Returns -1 unless setMediaAspectRatio was called on the builder.
     */
    @Deprecated
    public int getMediaAspectRatio() {
        return this.mediaAspectRatio;
    }

    public int getAdChoicesPlacement() {
        return this.adChoicesPlacement;
    }

    /**
     * Null unless setVideoOptions was given a value.
     */
    public VideoOptions getVideoOptions() {
        return this.videoOptions;
    }

    public boolean getRequestMultipleImages() {
        return this.requestMultipleImages;
    }

    public boolean getStartMuted() {
        return this.startMuted;
    }

    public final boolean getCustomMuteRequested() {
        return this.customMuteRequested;
    }

    public static final class Builder {
        private boolean startMuted;
        private int mediaAspectRatio;
        private int adChoicesPlacement;
        private boolean requestMultipleImages;
        private VideoOptions videoOptions;
        private int preferredImageSize;
        private boolean customMuteRequested;

        /**
         * Defaults kept by any option not set: startMuted, requestMultipleImages and
         * customMuteRequested false; mediaAspectRatio -1; adChoicesPlacement 0; preferredImageSize
         * 1. videoOptions is not assigned here and stays null.
         */
        public Builder() {
            this.startMuted = false;
            this.mediaAspectRatio = -1;
            this.adChoicesPlacement = 0;
            this.requestMultipleImages = false;
            this.preferredImageSize = 1;
            this.customMuteRequested = false;
        }

        /**
         * Static package-private accessors that the NativeAdOptions constructor reads to copy each
         * field.
         */
        static boolean getStartMuted(Builder builder) {
            return builder.startMuted;
        }

        static int getMediaAspectRatio(Builder builder) {
            return builder.mediaAspectRatio;
        }

        static int getAdChoicesPlacement(Builder builder) {
            return builder.adChoicesPlacement;
        }

        static VideoOptions getVideoOptions(Builder builder) {
            return builder.videoOptions;
        }

        static boolean getRequestMultipleImages(Builder builder) {
            return builder.requestMultipleImages;
        }

        static int getPreferredImageSize(Builder builder) {
            return builder.preferredImageSize;
        }

        static boolean getCustomMuteRequested(Builder builder) {
            return builder.customMuteRequested;
        }

        /**
         * Each call makes a new independent snapshot, so one builder can produce several options
         * objects.
         */
        public NativeAdOptions build() {
            return new NativeAdOptions(this,  null);
        }

        /**
         * Stored without range checks; any int is accepted.
         */
        public Builder setPreferredImageSize(int preferredImageSize) {
            this.preferredImageSize = preferredImageSize;
            return this;
        }

        @Deprecated
        public Builder setMediaAspectRatio(int mediaAspectRatio) {
            this.mediaAspectRatio = mediaAspectRatio;
            return this;
        }

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            this.adChoicesPlacement = adChoicesPlacement;
            return this;
        }

        public Builder setCustomMuteRequested(boolean customMuteRequested) {
            this.customMuteRequested = customMuteRequested;
            return this;
        }

        public Builder setRequestMultipleImages(boolean requestMultipleImages) {
            this.requestMultipleImages = requestMultipleImages;
            return this;
        }

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        /**
         * Null is stored as is and then returned by getVideoOptions.
         */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }
    }
}
