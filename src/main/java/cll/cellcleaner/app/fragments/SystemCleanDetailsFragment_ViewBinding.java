/*
 * Connects SystemCleanDetailsFragment to its inflated layout. The constructor looks up each view
 * by id and stores it in the fragment's field. On the clickable views it also installs a
 * DebouncingOnClickListener that calls the matching fragment method. Every lookup is required, so
 * the layout must contain every id the constructor asks for. unbind() sets the same fragment
 * fields back to null and may run once per binding; a second call throws.
 */
package cll.cellcleaner.app.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so the holder of this binding calls unbind() when the
 * fragment's view is torn down.
 */
public class SystemCleanDetailsFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind() sets it to null, which is how a repeated
     * unbind is detected.
     */
    private SystemCleanDetailsFragment target;

    /**
     * Each of these holds a view that got a click listener in the constructor; this class only
     * assigns them and never reads them.
     */
    private View clearButtonView;
    private View grantButtonView;
    private View messengersArrowView;
    private View totalCheckboxView;
    private View cacheCheckboxView;
    private View residualCheckboxView;
    private View tempCheckboxView;
    private View garbageCheckboxView;
    private View messengersCheckboxView;

    /**
     * Utils.findRequiredViewAsType and Utils.findRequiredView throw IllegalStateException when an
     * id is absent or has the wrong type. The quoted description, such as field 'totalSize', names
     * the field in that message.
     */
    public SystemCleanDetailsFragment_ViewBinding(SystemCleanDetailsFragment targetFragment, View sourceView) {
        this.target = targetFragment;

        targetFragment.totalSize = Utils.findRequiredViewAsType(sourceView, R.id.clean_details_total_size, "field 'totalSize'", TextView.class);
        targetFragment.cacheSize = Utils.findRequiredViewAsType(sourceView, R.id.clean_details_cache_size, "field 'cacheSize'", TextView.class);
        targetFragment.residualSize = Utils.findRequiredViewAsType(sourceView, R.id.clean_details_residual_size, "field 'residualSize'", TextView.class);
        targetFragment.tempSize = Utils.findRequiredViewAsType(sourceView, R.id.clean_details_temp_size, "field 'tempSize'", TextView.class);
        targetFragment.garbageSize = Utils.findRequiredViewAsType(sourceView, R.id.clean_details_garbage_size, "field 'garbageSize'", TextView.class);

        // A view with both a field and a click method is first found as a plain View, so a missing
        // id names both the field and the method. castView then throws if the view is not a
        // Button.
        View clearBtn = Utils.findRequiredView(sourceView, R.id.clean_details_clear_button, "field 'clearButton' and method 'onClearClicked'");
        targetFragment.clearButton = Utils.castView(clearBtn, R.id.clean_details_clear_button, "field 'clearButton'", Button.class);
        clearButtonView = clearBtn;
        // The listener calls the fragment passed to the constructor, not the target field, so
        // nulling target in unbind() does not reach it. DebouncingOnClickListener filters rapid
        // repeat clicks before calling doClick.
        clearBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                targetFragment.onClearClicked();
            }
        });

        View grantBtn = Utils.findRequiredView(sourceView, R.id.clean_details_grant_button, "field 'grantButton' and method 'onGrantPermissionClicked'");
        targetFragment.grantButton = Utils.castView(grantBtn, R.id.clean_details_grant_button, "field 'grantButton'", Button.class);
        grantButtonView = grantBtn;
        grantBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                targetFragment.onGrantPermissionClicked();
            }
        });

        // The arrow is an ImageView, so castView checks for ImageView here rather than Button.
        View arrowBtn = Utils.findRequiredView(sourceView, R.id.clean_details_messengers_arrow, "field 'messengersArrow' and method 'onMessengersArrowClicked'");
        targetFragment.messengersArrow = Utils.castView(arrowBtn, R.id.clean_details_messengers_arrow, "field 'messengersArrow'", ImageView.class);
        messengersArrowView = arrowBtn;
        arrowBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                targetFragment.onMessengersArrowClicked();
            }
        });

        targetFragment.messengersLabel = Utils.findRequiredViewAsType(sourceView, R.id.clean_details_messengers_label, "field 'messengersLabel'", TextView.class);
        targetFragment.messengersSize = Utils.findRequiredViewAsType(sourceView, R.id.clean_details_messengers_size, "field 'messengersSize'", TextView.class);

        // CompoundButton toggles its checked state in performClick before the click listener runs.
        // The fragment's handler therefore sees the new state.
        View totalCb = Utils.findRequiredView(sourceView, R.id.clean_details_total_checkbox, "field 'totalCheckbox' and method 'onTotalClicked'");
        targetFragment.totalCheckbox = Utils.castView(totalCb, R.id.clean_details_total_checkbox, "field 'totalCheckbox'", CheckBox.class);
        totalCheckboxView = totalCb;
        totalCb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                targetFragment.onTotalClicked();
            }
        });

        View cacheCb = Utils.findRequiredView(sourceView, R.id.clean_details_cache_checkbox, "field 'cacheCheckbox' and method 'onCacheClicked'");
        targetFragment.cacheCheckbox = Utils.castView(cacheCb, R.id.clean_details_cache_checkbox, "field 'cacheCheckbox'", CheckBox.class);
        cacheCheckboxView = cacheCb;
        cacheCb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                targetFragment.onCacheClicked();
            }
        });

        View residualCb = Utils.findRequiredView(sourceView, R.id.clean_details_residual_checkbox, "field 'residualCheckbox' and method 'onResidualClicked'");
        targetFragment.residualCheckbox = Utils.castView(residualCb, R.id.clean_details_residual_checkbox, "field 'residualCheckbox'", CheckBox.class);
        residualCheckboxView = residualCb;
        residualCb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                targetFragment.onResidualClicked();
            }
        });

        View tempCb = Utils.findRequiredView(sourceView, R.id.clean_details_temp_checkbox, "field 'tempCheckbox' and method 'onTempClicked'");
        targetFragment.tempCheckbox = Utils.castView(tempCb, R.id.clean_details_temp_checkbox, "field 'tempCheckbox'", CheckBox.class);
        tempCheckboxView = tempCb;
        tempCb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                targetFragment.onTempClicked();
            }
        });

        View garbageCb = Utils.findRequiredView(sourceView, R.id.clean_details_garbage_checkbox, "field 'garbageCheckbox' and method 'onGarbageClicked'");
        targetFragment.garbageCheckbox = Utils.castView(garbageCb, R.id.clean_details_garbage_checkbox, "field 'garbageCheckbox'", CheckBox.class);
        garbageCheckboxView = garbageCb;
        garbageCb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                targetFragment.onGarbageClicked();
            }
        });

        // Progress bars and done views are plain fields with no click handling. The done views are
        // typed as View, so any view class in the layout is accepted for them.
        targetFragment.cacheProgress = Utils.findRequiredViewAsType(sourceView, R.id.clean_details_cache_progress, "field 'cacheProgress'", ProgressBar.class);
        targetFragment.residualProgress = Utils.findRequiredViewAsType(sourceView, R.id.clean_details_residual_progress, "field 'residualProgress'", ProgressBar.class);
        targetFragment.tempProgress = Utils.findRequiredViewAsType(sourceView, R.id.clean_details_temp_progress, "field 'tempProgress'", ProgressBar.class);
        targetFragment.garbageProgress = Utils.findRequiredViewAsType(sourceView, R.id.clean_details_garbage_progress, "field 'garbageProgress'", ProgressBar.class);
        targetFragment.cacheDone = Utils.findRequiredView(sourceView, R.id.clean_details_cache_done, "field 'cacheDone'");
        targetFragment.residualDone = Utils.findRequiredView(sourceView, R.id.clean_details_residual_done, "field 'residualDone'");
        targetFragment.tempDone = Utils.findRequiredView(sourceView, R.id.clean_details_temp_done, "field 'tempDone'");
        targetFragment.garbageDone = Utils.findRequiredView(sourceView, R.id.clean_details_garbage_done, "field 'garbageDone'");

        // Each lookup is independent of the others, so the messengers checkbox is bound correctly
        // even after the progress views.
        View messengersCb = Utils.findRequiredView(sourceView, R.id.clean_details_messengers_checkbox, "field 'messengersCheckbox' and method 'onMessengersClicked'");
        targetFragment.messengersCheckbox = Utils.castView(messengersCb, R.id.clean_details_messengers_checkbox, "field 'messengersCheckbox'", CheckBox.class);
        messengersCheckboxView = messengersCb;
        messengersCb.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                targetFragment.onMessengersClicked();
            }
        });

        // messengersGroup must be a LinearLayout in the layout, while accessGroup may be any
        // ViewGroup.
        targetFragment.messengersGroup = Utils.findRequiredViewAsType(sourceView, R.id.clean_details_messengers_group, "field 'messengersGroup'", LinearLayout.class);
        targetFragment.accessGroup = Utils.findRequiredViewAsType(sourceView, R.id.clean_details_access_group, "field 'accessGroup'", ViewGroup.class);
    }

    /**
     * Copies target to a local and clears the field before nulling the fragment's fields, so a
     * second call finds null and throws. Only the fields are cleared; the click listeners set in
     * the constructor remain on their views.
     */
    @Override
    public void unbind() {
        SystemCleanDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.totalSize = null;
        target.cacheSize = null;
        target.residualSize = null;
        target.tempSize = null;
        target.garbageSize = null;
        target.clearButton = null;
        target.grantButton = null;
        target.messengersArrow = null;
        target.messengersLabel = null;
        target.messengersSize = null;
        target.totalCheckbox = null;
        target.cacheCheckbox = null;
        target.residualCheckbox = null;
        target.tempCheckbox = null;
        target.garbageCheckbox = null;
        target.cacheProgress = null;
        target.residualProgress = null;
        target.tempProgress = null;
        target.garbageProgress = null;
        target.cacheDone = null;
        target.residualDone = null;
        target.tempDone = null;
        target.garbageDone = null;
        target.messengersCheckbox = null;
        target.messengersGroup = null;
        target.accessGroup = null;
    }
}
