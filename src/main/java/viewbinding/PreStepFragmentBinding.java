/*
 * Binds the fragment_pre_step layout to a holder of nine required children plus its
 * ConstraintLayout root. inflate creates the tree, attaches it to parent if requested, and
 * delegates to bind. bind resolves each child by id in a fixed order and throws at the first
 * missing one. The constructor is private, so every instance comes through bind and holds only
 * non-null views.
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

public final class PreStepFragmentBinding implements ViewBinding {
    public final AppCompatButton preStepButton;
    public final AppCompatImageView preStepImage;
    public final TextView preStepText1;
    public final TextView preStepText2;
    public final TextView preStepText3;
    public final TextView preStepText4;
    public final TextView preStepTitle;
    public final TextView preStepWhatNext;
    /**
     * Typed as android.widget.Space, so the layout view with id spacer must be of that class.
     */
    public final Space spacer;
    /**
     * The root is private and exposed through getRoot; it is the view given to bind.
     */
    private final ConstraintLayout root;

    /**
     * Called only from bind, after every one of the nine children has been found.
     */
    private PreStepFragmentBinding(ConstraintLayout root, AppCompatButton preStepButton, AppCompatImageView preStepImage, TextView preStepText1, TextView preStepText2, TextView preStepText3, TextView preStepText4, TextView preStepTitle, TextView preStepWhatNext, Space spacer) {
        this.root = root;
        this.preStepButton = preStepButton;
        this.preStepImage = preStepImage;
        this.preStepText1 = preStepText1;
        this.preStepText2 = preStepText2;
        this.preStepText3 = preStepText3;
        this.preStepText4 = preStepText4;
        this.preStepTitle = preStepTitle;
        this.preStepWhatNext = preStepWhatNext;
        this.spacer = spacer;
    }

    /**
     * Works on any already inflated tree with the fragment_pre_step structure, not only on one
     * built by inflate.
     */
    public static PreStepFragmentBinding bind(View rootView) {
        // id is set before each lookup so the failure message can name the view that was missing.
        // For example, if preStepButton, preStepImage and preStepText1 resolve but preStepText2 is
        // null, the chain falls out with id equal to R.id.preStepText2.
        int id = R.id.preStepButton;
        // The found view is cast to AppCompatButton; a view of another class under this id throws
        // ClassCastException instead of counting as missing.
        AppCompatButton preStepButton = ViewBindings.findChildViewById(rootView, id);
        if (preStepButton != null) {
            id = R.id.preStepImage;
            AppCompatImageView preStepImage = ViewBindings.findChildViewById(rootView, id);
            if (preStepImage != null) {
                id = R.id.preStepText1;
                TextView preStepText1 = ViewBindings.findChildViewById(rootView, id);
                if (preStepText1 != null) {
                    id = R.id.preStepText2;
                    TextView preStepText2 = ViewBindings.findChildViewById(rootView, id);
                    if (preStepText2 != null) {
                        id = R.id.preStepText3;
                        TextView preStepText3 = ViewBindings.findChildViewById(rootView, id);
                        if (preStepText3 != null) {
                            id = R.id.preStepText4;
                            TextView preStepText4 = ViewBindings.findChildViewById(rootView, id);
                            if (preStepText4 != null) {
                                id = R.id.preStepTitle;
                                TextView preStepTitle = ViewBindings.findChildViewById(rootView, id);
                                if (preStepTitle != null) {
                                    id = R.id.preStepWhatNext;
                                    TextView preStepWhatNext = ViewBindings.findChildViewById(rootView, id);
                                    if (preStepWhatNext != null) {
                                        id = R.id.spacer;
                                        // spacer is the last lookup, so its absence is reported
                                        // only after the other eight views were found.
                                        Space spacer = ViewBindings.findChildViewById(rootView, id);
                                        if (spacer != null) {
                                            // rootView is cast to ConstraintLayout, so a layout
                                            // with a different root class fails here even when
                                            // every child exists.
                                            return new PreStepFragmentBinding((ConstraintLayout) rootView, preStepButton, preStepImage, preStepText1, preStepText2, preStepText3, preStepText4, preStepTitle, preStepWhatNext, spacer);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached through a null lookup, and getResourceName turns the stored id into a
        // readable resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static PreStepFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets parent provide layout params while root
        // stays detached.
        View root = inflater.inflate(R.layout.fragment_pre_step, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        // If binding fails, root has already been attached to parent.
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the view bind received, already typed as ConstraintLayout.
        return this.root;
    }
}
