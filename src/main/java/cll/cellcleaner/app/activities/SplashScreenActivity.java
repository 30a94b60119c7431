/*
 * Runs the splash screen: it checks install attribution, then asks for notification permission,
 * then hands off to MainActivity. onCreate builds and registers a PermissionRequester, then
 * subscribes to the attribution check. Success and failure of that check both lead to the
 * permission request, and both callbacks given to the requester open the main screen, so the app
 * moves on whatever the outcome. onDestroy releases the requester and disposes the subscription.
 */
package cll.cellcleaner.app.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import cll.cellcleaner.app.R;
import cll.cellcleaner.app.app.WidgetConfigs;

import app.core.TerraSdk;

import app.cleaner.support.AttributionTracker;

import app.core2.FeatureFlags;

import io.reactivex.disposables.Disposable;

import permissions.PermissionRequester;

public class SplashScreenActivity extends LocaleActivity {
    private Disposable disposable;
    private PermissionRequester permissionRequester;

    private void requestPermission() {
        // onDestroy nulls the requester, so a callback that arrives after destruction does
        // nothing.
        if (this.permissionRequester != null) {
            this.permissionRequester.request(this);
        }
    }

    private void onInitSuccess() {
        // Paid users get the four-item widget in place of the compact one App sets at start.
        if (FeatureFlags.getInstance().isPaid()) {
            TerraSdk.getInstance().setWidgetStyle(WidgetConfigs.instance.createFullWidget(this));
        }
        requestPermission();
    }

    private void onInitError(Throwable e) {
        requestPermission();
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // Any existing MainActivity instance is reused instead of stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (getIntent() != null) {
            // Extras from the launching intent are forwarded so MainActivity sees what started the
            // app.
            intent.putExtras(getIntent());
        }
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
        // Finishing removes the splash from the back stack.
        finish();
    }

    private void subscribeToInit() {
        this.disposable = AttributionTracker.getInstance().checkAttribution().subscribe(() -> onInitSuccess(), e -> onInitError(e));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        this.permissionRequester = new PermissionRequester(this, TerraSdk.getInstance().getEventTracker(), Manifest.permission.POST_NOTIFICATIONS, () -> openMainActivity(), () -> openMainActivity(), R.string.post_notifications_rationale);
        this.permissionRequester.register(this);
        subscribeToInit();
    }

    @Override
    protected void onDestroy() {
        if (this.permissionRequester != null) {
            this.permissionRequester.release();
            this.permissionRequester = null;
        }
        if (this.disposable != null) {
            this.disposable.dispose();
            this.disposable = null;
        }
        super.onDestroy();
    }
}
