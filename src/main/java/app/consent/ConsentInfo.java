package app.consent;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.internal.consent_sdk.DeviceInfo;

public class ConsentInfo {

    private final int status;
    private final boolean testDevice;

    /**
     * Only the builder's status and testDevice are kept; access is ignored.
     */
    ConsentInfo(boolean testDevice, Builder builder, ConsentInfoAccess access) {
        this.status = builder.status;
        this.testDevice = testDevice;
    }

    public int getStatus() {
        return status;
    }

    public boolean isTestDevice() {
        return testDevice;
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
            // This is a test device on an emulator, if its id is in testDeviceIds, or if
            // debugEnabled is set, checked in that order.
            boolean testDevice = DeviceInfo.isEmulator() || this.testDeviceIds.contains(DeviceInfo.getHashedDeviceId(appContext)) || debugEnabled;
            return new ConsentInfo(testDevice, this, null);
        }

    }
}
