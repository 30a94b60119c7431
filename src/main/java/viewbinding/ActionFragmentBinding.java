/*
 * Turns the fragment_action layout into a holder of fifteen views: the root and fourteen children.
 * inflate builds the view tree, adds it to a parent when asked, and passes it to bind. bind looks
 * up each required child by id in a fixed order and stops at the first one that is absent. A
 * binding therefore exists only when every child is found and the root is a ConstraintLayout.
 * Every field is final and set once, so a binding reflects the tree it was created from.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.legacy.widget.Space;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cll.cellcleaner.app.R;

import com.airbnb.lottie.LottieAnimationView;

public final class ActionFragmentBinding implements ViewBinding {
    public final LottieAnimationView actionCheck1;
    public final LottieAnimationView actionCheck2;
    public final LottieAnimationView actionCheck3;
    public final LottieAnimationView actionCheck4;
    public final Group actionGroup;
    public final LottieAnimationView actionProgressBack;
    public final CircularProgressIndicator actionProgressBar;
    public final TextView actionText1;
    public final TextView actionText2;
    public final TextView actionText3;
    public final TextView actionText4;
    public final ImageView backgroundAction;
    /**
     * checkSpace and textSpace use the androidx.legacy Space type, so the layout views with these
     * ids must be of that class.
     */
    public final Space checkSpace;
    /**
     * Readable only through getRoot, and it is the view handed to bind rather than one of its
     * children.
     */
    private final ConstraintLayout root;
    public final Space textSpace;

    /**
     * Private, so bind is the only way to create a binding, and every argument has already been
     * checked for null.
     */
    private ActionFragmentBinding(ConstraintLayout root, LottieAnimationView actionCheck1, LottieAnimationView actionCheck2, LottieAnimationView actionCheck3, LottieAnimationView actionCheck4, Group actionGroup, LottieAnimationView actionProgressBack, CircularProgressIndicator actionProgressBar, TextView actionText1, TextView actionText2, TextView actionText3, TextView actionText4, ImageView backgroundAction, Space checkSpace, Space textSpace) {
        this.root = root;
        this.actionCheck1 = actionCheck1;
        this.actionCheck2 = actionCheck2;
        this.actionCheck3 = actionCheck3;
        this.actionCheck4 = actionCheck4;
        this.actionGroup = actionGroup;
        this.actionProgressBack = actionProgressBack;
        this.actionProgressBar = actionProgressBar;
        this.actionText1 = actionText1;
        this.actionText2 = actionText2;
        this.actionText3 = actionText3;
        this.actionText4 = actionText4;
        this.backgroundAction = backgroundAction;
        this.checkSpace = checkSpace;
        this.textSpace = textSpace;
    }

    /**
     * rootView must be an inflated tree with the fragment_action structure, whether it comes from
     * inflate or from elsewhere.
     */
    public static ActionFragmentBinding bind(View rootView) {
        // id is reassigned before each lookup so that, on failure, it holds the id of the first
        // missing view. For example, if action_check_1 through action_check_4 are found but
        // actionGroup is null, the chain falls through with id equal to R.id.actionGroup.
        int id = R.id.action_check_1;
        // Each result is cast to the declared local type, so a view of another class under this id
        // throws ClassCastException instead of returning null.
        LottieAnimationView actionCheck1 = ViewBindings.findChildViewById(rootView, id);
        if (actionCheck1 != null) {
            id = R.id.action_check_2;
            LottieAnimationView actionCheck2 = ViewBindings.findChildViewById(rootView, id);
            if (actionCheck2 != null) {
                id = R.id.action_check_3;
                LottieAnimationView actionCheck3 = ViewBindings.findChildViewById(rootView, id);
                if (actionCheck3 != null) {
                    id = R.id.action_check_4;
                    LottieAnimationView actionCheck4 = ViewBindings.findChildViewById(rootView, id);
                    if (actionCheck4 != null) {
                        id = R.id.actionGroup;
                        Group actionGroup = ViewBindings.findChildViewById(rootView, id);
                        if (actionGroup != null) {
                            id = R.id.actionProgressBack;
                            LottieAnimationView actionProgressBack = ViewBindings.findChildViewById(rootView, id);
                            if (actionProgressBack != null) {
                                id = R.id.actionProgressBar;
                                CircularProgressIndicator actionProgressBar = ViewBindings.findChildViewById(rootView, id);
                                if (actionProgressBar != null) {
                                    id = R.id.action_text_1;
                                    TextView actionText1 = ViewBindings.findChildViewById(rootView, id);
                                    if (actionText1 != null) {
                                        id = R.id.action_text_2;
                                        TextView actionText2 = ViewBindings.findChildViewById(rootView, id);
                                        if (actionText2 != null) {
                                            id = R.id.action_text_3;
                                            TextView actionText3 = ViewBindings.findChildViewById(rootView, id);
                                            if (actionText3 != null) {
                                                id = R.id.action_text_4;
                                                TextView actionText4 = ViewBindings.findChildViewById(rootView, id);
                                                if (actionText4 != null) {
                                                    id = R.id.backgroundAction;
                                                    ImageView backgroundAction = ViewBindings.findChildViewById(rootView, id);
                                                    if (backgroundAction != null) {
                                                        id = R.id.checkSpace;
                                                        Space checkSpace = ViewBindings.findChildViewById(rootView, id);
                                                        if (checkSpace != null) {
                                                            id = R.id.textSpace;
                                                            Space textSpace = ViewBindings.findChildViewById(rootView, id);
                                                            if (textSpace != null) {
                                                                // Casting rootView requires the layout root to be a
                                                                // ConstraintLayout, or this throws
                                                                // ClassCastException even though every child was
                                                                // found.
                                                                return new ActionFragmentBinding((ConstraintLayout) rootView, actionCheck1, actionCheck2, actionCheck3, actionCheck4, actionGroup, actionProgressBack, actionProgressBar, actionText1, actionText2, actionText3, actionText4, backgroundAction, checkSpace, textSpace);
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
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the stored id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ActionFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false lets parent supply layout params without adding
        // root; the view is added explicitly just below.
        View root = inflater.inflate(R.layout.fragment_action, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        // Binding runs after attaching. A missing child therefore throws with root already added
        // to parent.
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        // Returns the same view that bind received, already cast to ConstraintLayout.
        return this.root;
    }
}
