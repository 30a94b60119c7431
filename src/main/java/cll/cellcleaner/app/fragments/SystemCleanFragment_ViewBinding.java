/*
 * Connects SystemCleanFragment to its inflated layout by looking up sixteen views by id and
 * storing each in the matching fragment field. No listeners are set here; the fragment wires its
 * own clicks in onCreateView. unbind() sets those fields back to null and may run only once.
 */
package cll.cellcleaner.app.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

import butterknife.internal.Utils;

public class SystemCleanFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind(), so a second call can be detected and rejected.
     */
    private SystemCleanFragment target;

    /**
     * ButterKnife.bind in the fragment's onCreateView reaches this constructor before any field is
     * used there. A missing id or a wrong view type throws IllegalStateException naming the field.
     */
    public SystemCleanFragment_ViewBinding(SystemCleanFragment targetFragment, View sourceView) {
        this.target = targetFragment;

        targetFragment.cacheLabel = Utils.findRequiredViewAsType(sourceView, R.id.textView, "field 'cacheLabel'", TextView.class);
        targetFragment.residualLabel = Utils.findRequiredViewAsType(sourceView, R.id.textView1, "field 'residualLabel'", TextView.class);
        targetFragment.temporaryLabel = Utils.findRequiredViewAsType(sourceView, R.id.textView2, "field 'temporaryLabel'", TextView.class);
        targetFragment.garbageLabel = Utils.findRequiredViewAsType(sourceView, R.id.textView3, "field 'garbageLabel'", TextView.class);
        // The view behind this id must be a Button or a subclass of it.
        targetFragment.startButton = Utils.findRequiredViewAsType(sourceView, R.id.imageButtonClean, "field 'startButton'", Button.class);
        targetFragment.cacheText = Utils.findRequiredViewAsType(sourceView, R.id.casheText, "field 'cacheText'", TextView.class);
        targetFragment.residualText = Utils.findRequiredViewAsType(sourceView, R.id.residualText, "field 'residualText'", TextView.class);
        targetFragment.temporaryText = Utils.findRequiredViewAsType(sourceView, R.id.temporaryText, "field 'temporaryText'", TextView.class);
        targetFragment.garbageText = Utils.findRequiredViewAsType(sourceView, R.id.garbageText, "field 'garbageText'", TextView.class);
        targetFragment.messengersGroup = Utils.findRequiredViewAsType(sourceView, R.id.system_clean_messengers_group, "field 'messengersGroup'", ViewGroup.class);
        targetFragment.messengersLabel = Utils.findRequiredViewAsType(sourceView, R.id.system_clean_messengers_label, "field 'messengersLabel'", TextView.class);
        targetFragment.messengersSize = Utils.findRequiredViewAsType(sourceView, R.id.system_clean_messengers_size, "field 'messengersSize'", TextView.class);
        targetFragment.busySystemText = Utils.findRequiredViewAsType(sourceView, R.id.busySystemMemory, "field 'busySystemText'", TextView.class);
        // These two Space views and backgroundJunk are the views the fragment passes to
        // SpaceLayoutHelper.attach.
        targetFragment.progressBarTopGuidelineJunk = Utils.findRequiredViewAsType(sourceView, R.id.progressBarTopGuidelineJunk, "field 'progressBarTopGuidelineJunk'", Space.class);
        targetFragment.progressBarBottomGuidelineJunk = Utils.findRequiredViewAsType(sourceView, R.id.progressBarBottomGuidelineJunk, "field 'progressBarBottomGuidelineJunk'", Space.class);
        targetFragment.backgroundJunk = Utils.findRequiredViewAsType(sourceView, R.id.backgroundJunk, "field 'backgroundJunk'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Reads target into a local and clears the field first, then nulls every field set by the
        // constructor.
        SystemCleanFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cacheLabel = null;
        target.residualLabel = null;
        target.temporaryLabel = null;
        target.garbageLabel = null;
        target.startButton = null;
        target.cacheText = null;
        target.residualText = null;
        target.temporaryText = null;
        target.garbageText = null;
        target.messengersGroup = null;
        target.messengersLabel = null;
        target.messengersSize = null;
        target.busySystemText = null;
        target.progressBarTopGuidelineJunk = null;
        target.progressBarBottomGuidelineJunk = null;
        target.backgroundJunk = null;
    }
}
