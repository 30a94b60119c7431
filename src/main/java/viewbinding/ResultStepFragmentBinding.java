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
 * Holds the children of fragment_stepper_result and its ConstraintLayout root, each resolved once
 * by id.
 */
public final class ResultStepFragmentBinding implements ViewBinding {
    public final AppCompatButton resultStepButton;
    public final TextView resultStepDescription;
    public final AppCompatImageView resultStepImage;
    public final TextView resultStepTitle;
    public final TextView resultSteps;
    public final TextView resultText1;
    public final TextView resultText2;
    public final TextView resultText3;
    public final TextView resultText4;
    public final TextView resultText5;
    public final Space spacer;
    private final ConstraintLayout root;

    private ResultStepFragmentBinding(ConstraintLayout root2, AppCompatButton resultStepButton2, TextView resultStepDescription2, AppCompatImageView resultStepImage2, TextView resultStepTitle2, TextView resultSteps2, TextView resultText12, TextView resultText22, TextView resultText32, TextView resultText42, TextView resultText52, Space spacer2) {
        this.root = root2;
        this.resultStepButton = resultStepButton2;
        this.resultStepDescription = resultStepDescription2;
        this.resultStepImage = resultStepImage2;
        this.resultStepTitle = resultStepTitle2;
        this.resultSteps = resultSteps2;
        this.resultText1 = resultText12;
        this.resultText2 = resultText22;
        this.resultText3 = resultText32;
        this.resultText4 = resultText42;
        this.resultText5 = resultText52;
        this.spacer = spacer2;
    }

    /**
     * All eleven children are required, looked up in a fixed order. The first missing one ends the
     * search, and its id is reported.
     */
    public static ResultStepFragmentBinding bind(View rootView) {
        // Reassigned before each lookup so the thrown message names the missing view.
        int id = R.id.resultStepButton;
        AppCompatButton resultStepButton2 = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
        if (resultStepButton2 != null) {
            id = R.id.resultStepDescription;
            TextView resultStepDescription2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (resultStepDescription2 != null) {
                id = R.id.resultStepImage;
                AppCompatImageView resultStepImage2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (resultStepImage2 != null) {
                    id = R.id.resultStepTitle;
                    TextView resultStepTitle2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (resultStepTitle2 != null) {
                        id = R.id.resultSteps;
                        TextView resultSteps2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (resultSteps2 != null) {
                            id = R.id.resultText1;
                            TextView resultText12 = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (resultText12 != null) {
                                id = R.id.resultText2;
                                TextView resultText22 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (resultText22 != null) {
                                    id = R.id.resultText3;
                                    TextView resultText32 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (resultText32 != null) {
                                        id = R.id.resultText4;
                                        TextView resultText42 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (resultText42 != null) {
                                            id = R.id.resultText5;
                                            TextView resultText52 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (resultText52 != null) {
                                                // spacer shares its id name with
                                                // PreStepFragmentBinding but is resolved only within
                                                // this rootView.
                                                id = R.id.spacer;
                                                Space spacer2 = (Space) ViewBindings.findChildViewById(rootView, id);
                                                if (spacer2 != null) {
                                                    // rootView must be a ConstraintLayout, or this cast
                                                    // throws ClassCastException.
                                                    return new ResultStepFragmentBinding((ConstraintLayout) rootView, resultStepButton2, resultStepDescription2, resultStepImage2, resultStepTitle2, resultSteps2, resultText12, resultText22, resultText32, resultText42, resultText52, spacer2);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null. id still holds that view's id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ResultStepFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, using parent only for layout params.
        View root2 = inflater.inflate(R.layout.fragment_stepper_result, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root2);
        }
        // Binding follows attaching, so a missing child throws after root2 is already in parent.
        return bind(root2);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
