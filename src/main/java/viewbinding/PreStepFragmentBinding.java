package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cll.cellcleaner.app.R;

/**
 * Holds the children of fragment_pre_step and its ConstraintLayout root, each resolved once by id.
 */
public final class PreStepFragmentBinding implements ViewBinding {
    public final AppCompatButton preStepButton;
    public final AppCompatImageView preStepImage;
    public final TextView preStepText1;
    public final TextView preStepText2;
    public final TextView preStepText3;
    public final TextView preStepText4;
    public final TextView preStepTitle;
    public final TextView preStepWhatNext;
    public final Space spacer;
    private final ConstraintLayout root;

    private PreStepFragmentBinding(ConstraintLayout root2, AppCompatButton preStepButton2, AppCompatImageView preStepImage2, TextView preStepText12, TextView preStepText22, TextView preStepText32, TextView preStepText42, TextView preStepTitle2, TextView preStepWhatNext2, Space spacer2) {
        this.root = root2;
        this.preStepButton = preStepButton2;
        this.preStepImage = preStepImage2;
        this.preStepText1 = preStepText12;
        this.preStepText2 = preStepText22;
        this.preStepText3 = preStepText32;
        this.preStepText4 = preStepText42;
        this.preStepTitle = preStepTitle2;
        this.preStepWhatNext = preStepWhatNext2;
        this.spacer = spacer2;
    }

    /**
     * All nine children are required. Lookups stop at the first missing id, and that id is
     * reported.
     */
    public static PreStepFragmentBinding bind(View rootView) {
        // id tracks the lookup in progress, so the failure message names the right view.
        int id = R.id.preStepButton;
        AppCompatButton preStepButton2 = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (preStepButton2 != null) {
            id = R.id.preStepImage;
            AppCompatImageView preStepImage2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (preStepImage2 != null) {
                id = R.id.preStepText1;
                TextView preStepText12 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (preStepText12 != null) {
                    id = R.id.preStepText2;
                    TextView preStepText22 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (preStepText22 != null) {
                        id = R.id.preStepText3;
                        TextView preStepText32 = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (preStepText32 != null) {
                            id = R.id.preStepText4;
                            TextView preStepText42 = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (preStepText42 != null) {
                                id = R.id.preStepTitle;
                                TextView preStepTitle2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (preStepTitle2 != null) {
                                    id = R.id.preStepWhatNext;
                                    TextView preStepWhatNext2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (preStepWhatNext2 != null) {
                                        id = R.id.spacer;
                                        Space spacer2 = (Space) ViewBindings.findChildViewById(rootView, id);
                                        if (spacer2 != null) {
                                            // Fails with ClassCastException unless rootView is a
                                            // ConstraintLayout.
                                            return new PreStepFragmentBinding((ConstraintLayout) rootView, preStepButton2, preStepImage2, preStepText12, preStepText22, preStepText32, preStepText42, preStepTitle2, preStepWhatNext2, spacer2);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static PreStepFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached. parent only provides layout params here.
        View root2 = inflater.inflate(R.layout.fragment_pre_step, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root2);
        }
        // If binding fails, root2 has already been attached to parent.
        return bind(root2);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
