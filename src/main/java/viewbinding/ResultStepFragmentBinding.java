/*
 * Binds the fragment_stepper_result layout to a holder of eleven required children and its
 * ConstraintLayout root. inflate produces the tree, adds it to parent when asked, and passes it to
 * bind. bind resolves every child by id in one fixed order and throws at the first one that is
 * absent. Because the constructor is private, every instance comes from bind and all of its final
 * fields are non-null views.
 */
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
    /**
     * Typed as android.widget.Space, so the layout view with id spacer must be of that class.
     */
    public final Space spacer;
    /**
     * Private and exposed only through getRoot; it is the view given to bind.
     */
    private final ConstraintLayout root;

    /**
     * Only bind calls this, after all eleven lookups have returned non-null views.
     */
    private ResultStepFragmentBinding(ConstraintLayout root, AppCompatButton resultStepButton, TextView resultStepDescription, AppCompatImageView resultStepImage, TextView resultStepTitle, TextView resultSteps, TextView resultText1, TextView resultText2, TextView resultText3, TextView resultText4, TextView resultText5, Space spacer) {
        this.root = root;
        this.resultStepButton = resultStepButton;
        this.resultStepDescription = resultStepDescription;
        this.resultStepImage = resultStepImage;
        this.resultStepTitle = resultStepTitle;
        this.resultSteps = resultSteps;
        this.resultText1 = resultText1;
        this.resultText2 = resultText2;
        this.resultText3 = resultText3;
        this.resultText4 = resultText4;
        this.resultText5 = resultText5;
        this.spacer = spacer;
    }

    /**
     * Accepts any already inflated tree with the fragment_stepper_result structure, whether or not
     * it came from inflate.
     */
    public static ResultStepFragmentBinding bind(View rootView) {
        // id is reassigned before each lookup so the exception names the first child that is
        // missing. For example, if resultStepButton through resultSteps resolve but resultText1 is
        // null, id equals R.id.resultText1 when the chain falls through.
        int id = R.id.resultStepButton;
        // Each lookup result is cast to its declared type, so a view of the wrong class under an
        // id throws ClassCastException instead of being reported as missing.
        AppCompatButton resultStepButton = ViewBindings.findChildViewById(rootView, id);
        if (resultStepButton != null) {
            id = R.id.resultStepDescription;
            TextView resultStepDescription = ViewBindings.findChildViewById(rootView, id);
            if (resultStepDescription != null) {
                id = R.id.resultStepImage;
                AppCompatImageView resultStepImage = ViewBindings.findChildViewById(rootView, id);
                if (resultStepImage != null) {
                    id = R.id.resultStepTitle;
                    TextView resultStepTitle = ViewBindings.findChildViewById(rootView, id);
                    if (resultStepTitle != null) {
                        id = R.id.resultSteps;
                        // The lookup order matters only for which id a failure reports;
                        // resultSteps is checked after resultStepTitle and before resultText1.
                        TextView resultSteps = ViewBindings.findChildViewById(rootView, id);
                        if (resultSteps != null) {
                            id = R.id.resultText1;
                            TextView resultText1 = ViewBindings.findChildViewById(rootView, id);
                            if (resultText1 != null) {
                                id = R.id.resultText2;
                                TextView resultText2 = ViewBindings.findChildViewById(rootView, id);
                                if (resultText2 != null) {
                                    id = R.id.resultText3;
                                    TextView resultText3 = ViewBindings.findChildViewById(rootView, id);
                                    if (resultText3 != null) {
                                        id = R.id.resultText4;
                                        TextView resultText4 = ViewBindings.findChildViewById(rootView, id);
                                        if (resultText4 != null) {
                                            id = R.id.resultText5;
                                            TextView resultText5 = ViewBindings.findChildViewById(rootView, id);
                                            if (resultText5 != null) {
                                                id = R.id.spacer;
                                                // spacer is checked last, so its absence is reported
                                                // only once the other ten children are present.
                                                Space spacer = ViewBindings.findChildViewById(rootView, id);
                                                if (spacer != null) {
                                                    // rootView is cast to ConstraintLayout, so a layout
                                                    // whose root has a different class fails here
                                                    // despite every child being found.
                                                    return new ResultStepFragmentBinding((ConstraintLayout) rootView, resultStepButton, resultStepDescription, resultStepImage, resultStepTitle, resultSteps, resultText1, resultText2, resultText3, resultText4, resultText5, spacer);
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
        // Reached only after a null lookup; getResourceName turns the stored id into the resource
        // name shown in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ResultStepFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent lends its layout params to root here, but root is added to parent only in the
        // branch below.
        View root = inflater.inflate(R.layout.fragment_stepper_result, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        // Binding follows attaching, so a missing child throws after root is already in parent.
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the same view that bind was given, typed as ConstraintLayout.
        return this.root;
    }
}
