package attribution;

import android.content.Context;

import java.util.Map;

import app.cleaner.support.UserRepository;
import galdelia.sdk.GaldeliaClient;
import io.reactivex.Single;

/**
 * The install's attribution as the tracking client (GaldeliaClient) reports it.
 */
public class DeviceInfo implements UserRepository {

    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static DeviceInfo getInfo(Context context) {
        // Keeps the application context, so an activity passed in is not retained.
        return new DeviceInfo(context.getApplicationContext());
    }

    /**
     * The client App's analytics tracker created first is returned, whatever key is given here.
     */
    @Override
    public Single<Map> loadAttribution() {
        // The Single succeeds only when the client calls back, and it never signals an error.
        return Single.create(emitter -> GaldeliaClient.getInstance(context, "")
                .getAttributionInfo(info -> emitter.onSuccess(info)));
    }
}
