package cll.cellcleaner.app.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

import m1.c_2;

/**
 * Binds MainActivity's view fields by id from the inflated layout; every listed id must exist in
 * that layout with the stated view type.
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        // Each lookup pairs a layout id with a field name that is used only in the error text, so
        // a field can be bound from an id with a different name, such as bannerView from adView.
        target.mainFragmentContainer = c_2.c(source, R.id.mainFragmentContainer, "field 'mainFragmentContainer'", ViewGroup.class);
        target.bannerView = c_2.c(source, R.id.adView, "field 'bannerView'", FrameLayout.class);
        target.toolbar = c_2.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.splashImage = c_2.c(source, R.id.splashImage, "field 'splashImage'", ImageView.class);
        target.splashProgressBar = c_2.c(source, R.id.splashProgressBar, "field 'splashProgressBar'", ProgressBar.class);
        target.splashGroup = c_2.c(source, R.id.splashGroup, "field 'splashGroup'", Group.class);
        target.toolbarTimer = c_2.c(source, R.id.toolbarTimer, "field 'toolbarTimer'", TextView.class);
        // The field keeps the spelling toolbarTitile while the id is toolbarTitle; renaming either
        // one needs this line changed too.
        target.toolbarTitile = c_2.c(source, R.id.toolbarTitle, "field 'toolbarTitile'", TextView.class);
        target.settingsButton = c_2.c(source, R.id.settingsButton, "field 'settingsButton'", ImageView.class);
        target.toolbarGroup = c_2.c(source, R.id.toolbarGroup, "field 'toolbarGroup'", RelativeLayout.class);
        target.premium = c_2.c(source, R.id.premiumGroup, "field 'premium'", LinearLayout.class);
        target.backArrow = c_2.c(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.settingsGroup = c_2.c(source, R.id.settingsGroup, "field 'settingsGroup'", LinearLayout.class);
    }
}
