/*
 * Broadcast receiver that, for any intent it receives, logs and resets the memory booster taken
 * from the SDK singleton's manager factory.
 */
package com.lanbelix.sdk.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.core.TerraSdk;

public class BoostAlarm extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("TerraSDK", "Boost alarm");
        TerraSdk.getInstance().getManagerFactory().getMemoryBooster().reset();
    }
}
