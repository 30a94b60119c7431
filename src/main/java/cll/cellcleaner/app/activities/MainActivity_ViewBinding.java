/*
 * Wires a MainActivity's view fields to views inside a given root view and later clears them. The
 * constructor looks up each field's view by resource id in source, checks its type and assigns it
 * straight onto the activity's fields, which is why those fields must not be private. unbind
 * undoes the same thirteen assignments and may run only once per binding.
 */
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

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Held only so unbind knows what to clear; unbind sets it to null, which marks the binding as
     * used up.
     */
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        // Each lookup throws an exception naming the quoted field if the id is absent from source
        // or the view has a different class, so a layout change breaks at bind time rather than
        // later.
        target.mainFragmentContainer = Utils.findRequiredViewAsType(source, R.id.mainFragmentContainer, "field 'mainFragmentContainer'", ViewGroup.class);
        // Field and id names differ here and for premium and backArrow; the ids are what the
        // layout must contain.
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'bannerView'", FrameLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.splashImage = Utils.findRequiredViewAsType(source, R.id.splashImage, "field 'splashImage'", ImageView.class);
        target.splashProgressBar = Utils.findRequiredViewAsType(source, R.id.splashProgressBar, "field 'splashProgressBar'", ProgressBar.class);
        target.splashGroup = Utils.findRequiredViewAsType(source, R.id.splashGroup, "field 'splashGroup'", Group.class);
        target.toolbarTimer = Utils.findRequiredViewAsType(source, R.id.toolbarTimer, "field 'toolbarTimer'", TextView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
        target.settingsButton = Utils.findRequiredViewAsType(source, R.id.settingsButton, "field 'settingsButton'", ImageView.class);
        target.toolbarGroup = Utils.findRequiredViewAsType(source, R.id.toolbarGroup, "field 'toolbarGroup'", RelativeLayout.class);
        target.premium = Utils.findRequiredViewAsType(source, R.id.premiumGroup, "field 'premium'", LinearLayout.class);
        target.backArrow = Utils.findRequiredViewAsType(source, R.id.back_arrow, "field 'backArrow'", ImageView.class);
        target.settingsGroup = Utils.findRequiredViewAsType(source, R.id.settingsGroup, "field 'settingsGroup'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainFragmentContainer = null;
        target.bannerView = null;
        target.toolbar = null;
        target.splashImage = null;
        target.splashProgressBar = null;
        target.splashGroup = null;
        target.toolbarTimer = null;
        target.toolbarTitle = null;
        target.settingsButton = null;
        target.toolbarGroup = null;
        target.premium = null;
        target.backArrow = null;
        target.settingsGroup = null;
    }
}
