/*
 * Adapts lifecycle callbacks and app install and uninstall calls onto a NotificationHelper,
 * passing each argument through unchanged. The mapping is fixed: onStart calls
 * showLowBatteryThirty, onStop calls showCharging, and onDestroy calls showLowBattery. The install
 * and lifecycle paths go through private forwarders, and the helper is the only state.
 */
package app.notification;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

public class LifecycleDelegate implements LifecycleListener {
   /**
    * Supplied once at construction and never replaced; every method uses it without a null check.
    */
   private final NotificationHelper delegate;

    public LifecycleDelegate(NotificationHelper helper) {
        delegate = helper;
    }

    private void forwardAppInstalled(Context ctx, String pkg, HashMap<String, Drawable> map) {
        delegate.showAppInstalled(ctx, pkg, map);
    }

    private void forwardStart(Context ctx) {
        delegate.showLowBatteryThirty(ctx);
    }

    private void forwardStop(Context ctx) {
        delegate.showCharging(ctx);
    }

    @Override
    public void onStart(Context ctx) {
        forwardStart(ctx);
    }

    @Override
    public void onStop(Context ctx) {
        forwardStop(ctx);
    }

    @Override
    public void onDestroy(Context ctx) {
        delegate.showLowBattery(ctx);
    }

    public void showAppInstalled(Context ctx, String pkg, HashMap<String, Drawable> map) {
        forwardAppInstalled(ctx, pkg, map);
    }

    public void showAppUninstalled(Context ctx, String pkg) {
        delegate.showAppUninstalled(ctx, pkg);
    }
}
