package cll.cellcleaner.app.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;

import cll.cellcleaner.app.R;

import binding.ViewBindingUtils;

public class SystemCleanFragment_ViewBinding implements Unbinder {
    private SystemCleanFragment target;

    public SystemCleanFragment_ViewBinding(SystemCleanFragment targetFragment, View sourceView) {
        this.target = targetFragment;

        targetFragment.textView = ViewBindingUtils.findTypedView(sourceView, R.id.textView, "field 'textView'", TextView.class);
        targetFragment.textView1 = ViewBindingUtils.findTypedView(sourceView, R.id.textView1, "field 'textView1'", TextView.class);
        targetFragment.textView2 = ViewBindingUtils.findTypedView(sourceView, R.id.textView2, "field 'textView2'", TextView.class);
        targetFragment.textView3 = ViewBindingUtils.findTypedView(sourceView, R.id.textView3, "field 'textView3'", TextView.class);
        // The layout needs a Button (or subclass) under imageButtonClean for this lookup to
        // succeed.
        targetFragment.startButton = ViewBindingUtils.findTypedView(sourceView, R.id.imageButtonClean, "field 'startButton'", Button.class);
        targetFragment.casheText = ViewBindingUtils.findTypedView(sourceView, R.id.casheText, "field 'casheText'", TextView.class);
        targetFragment.residualText = ViewBindingUtils.findTypedView(sourceView, R.id.residualText, "field 'residualText'", TextView.class);
        targetFragment.temporaryText = ViewBindingUtils.findTypedView(sourceView, R.id.temporaryText, "field 'temporaryText'", TextView.class);
        targetFragment.garbageText = ViewBindingUtils.findTypedView(sourceView, R.id.garbageText, "field 'garbageText'", TextView.class);
        // messengersGroup is typed as ViewGroup here, so any container under this id fits.
        targetFragment.messengersGroup = ViewBindingUtils.findTypedView(sourceView, R.id.system_clean_messengers_group, "field 'messengersGroup'", ViewGroup.class);
        targetFragment.messengersLabel = ViewBindingUtils.findTypedView(sourceView, R.id.system_clean_messengers_label, "field 'messengersLabel'", TextView.class);
        targetFragment.messengersSize = ViewBindingUtils.findTypedView(sourceView, R.id.system_clean_messengers_size, "field 'messengersSize'", TextView.class);
        targetFragment.busySystemText = ViewBindingUtils.findTypedView(sourceView, R.id.busySystemMemory, "field 'busySystemText'", TextView.class);
        // Both guideline Spaces and backgroundJunk must be bound before onCreateView passes them
        // to the animator.
        targetFragment.progressBarTopGuidelineJunk = ViewBindingUtils.findTypedView(sourceView, R.id.progressBarTopGuidelineJunk, "field 'progressBarTopGuidelineJunk'", Space.class);
        targetFragment.progressBarBottomGuidelineJunk = ViewBindingUtils.findTypedView(sourceView, R.id.progressBarBottomGuidelineJunk, "field 'progressBarBottomGuidelineJunk'", Space.class);
        targetFragment.backgroundJunk = ViewBindingUtils.findTypedView(sourceView, R.id.backgroundJunk, "field 'backgroundJunk'", ImageView.class);
    }
}
