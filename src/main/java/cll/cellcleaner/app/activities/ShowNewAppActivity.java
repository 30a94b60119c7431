/*
 * Shows one newly detected app, passed in as a serialized AppHealthInfo under the "app_health"
 * extra, with its icon and name, and sends the user to a store page when they tap install.
 */
package cll.cellcleaner.app.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;


import cll.cellcleaner.app.R;

import com.bumptech.glide.Glide;
import com.lanbelix.sdk.api.AppHealthInfo;

public class ShowNewAppActivity extends LocaleActivity {
    private void onInstallClicked(AppHealthInfo app, View v) {
        openAppStore(app.packageName, app.url);
    }

    private void openAppStore(String packageName, String appUrl) {
        // A non-empty direct url wins and is opened through a chooser; the package-based store
        // link is built only when there is no url.
        if (!TextUtils.isEmpty(appUrl)) {
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)), null));
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_new_app);
        ImageView icon = findViewById(R.id.icon);
        TextView appName = findViewById(R.id.appName);
        Button install = findViewById(R.id.install);
        final AppHealthInfo healthInfo = (AppHealthInfo) getIntent().getSerializableExtra("app_health");
        // Glide loads the icon asynchronously into the ImageView, tied to this activity's
        // lifecycle.
        Glide.with(this).load(healthInfo.iconUrl).into(icon);
        appName.setText(getString(R.string.new_app_name_pattern, healthInfo.name));
        install.setOnClickListener(view -> onInstallClicked(healthInfo, view));
    }
}
