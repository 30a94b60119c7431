package app.consent;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.internal.consent_sdk.DeviceInfo;

public class ConsentInfo {

    private final int debugEnabled;
    private final boolean canRequestAds;

    /**
     * Only the builder's status and canRequestAds are kept; consentParams is ignored.
     */
    ConsentInfo(boolean canRequestAds, Builder debugEnbaled, ConsentInfoAccess consentParams) {
        this.debugEnabled = debugEnbaled.status;
        this.canRequestAds = canRequestAds;
    }

    public int getStatus() {
        return debugEnabled;
    }

    public boolean canRequestAds() {
        return canRequestAds;
    }

    /** Builder for ConsentInfo. */
    public static class Builder {
        private final Context appContext;
        private final List<String> testDeviceIds = new ArrayList<>();

        private boolean debugEnabled;
        private int status = 0;

        public Builder(@RecentlyNonNull Context context) {
            appContext = context.getApplicationContext();
        }
        /** Builds a ConsentInfo from the settings of this builder. */
        @RecentlyNonNull
        public ConsentInfo build() {
            // Ads may be requested on an emulator, if this device's id is in testDeviceIds, or
            // debugEnabled is set, checked in that order.
            boolean canRequestAds = DeviceInfo.isEmulator() || this.testDeviceIds.contains(DeviceInfo.getHashedDeviceId(appContext)) || debugEnabled;
            return new ConsentInfo(canRequestAds, this, null);
        }

    }
}
