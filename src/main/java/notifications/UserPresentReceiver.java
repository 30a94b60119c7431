/*
 * Handles the user-unlock broadcast. It forwards to the push manager only when the push config's
 * "puba" param is exactly "2" and the intent action is ACTION_USER_PRESENT.
 */
package notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

import app.core.TerraSdk;
import kotlin.jvm.internal.Intrinsics;

public final class UserPresentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("TAG", "onReceiveUnblock: ");
        Map<String, String> params = TerraSdk.getInstance().getPushConfig().getParams();
        boolean unlockPushEnabled = false;
        // A missing key, or any value other than "2", leaves the flag false.
        if (params.containsKey("puba")) {
            unlockPushEnabled = Intrinsics.areEqual("2", params.get("puba"));
        }
        // A null intent gives a null action, which never equals ACTION_USER_PRESENT.
        if (Intrinsics.areEqual(intent == null ? null : intent.getAction(), Intent.ACTION_USER_PRESENT) && unlockPushEnabled) {
            TerraSdk.getInstance().getPushManager().onUserPresent(context);
        }
    }
}
