/*
 * Broadcast receiver that marks the junk manager's scan as not complete and then refreshes its
 * stats, so the refresh runs with the flag already cleared.
 */
package com.lanbelix.sdk.alarms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.core.TerraSdk;

import security.scan.JunkManager;

public class JunkAlarm extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("TerraSDK", "Junk alarm");
        JunkManager scanMgr = TerraSdk.getInstance().getManagerFactory().getJunkManager();
        scanMgr.setScanComplete(false);
        scanMgr.refreshStats();
    }
}
