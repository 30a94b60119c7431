package cll.cellcleaner.app.activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import locale.LocaleHelper;

public class LocaleActivity extends AppCompatActivity {
    // Applies the app's locale to the base context and the resources.
    @Override
    protected void attachBaseContext(Context newBase) {
        // The resources are updated as well because some lookups go through getResources() rather
        // than the wrapped context.
        super.attachBaseContext(LocaleHelper.wrap(newBase));
        getResources().updateConfiguration(LocaleHelper.getConfiguration(this), getResources().getDisplayMetrics());
    }
}
