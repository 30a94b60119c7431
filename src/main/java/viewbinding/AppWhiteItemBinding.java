/*
 * Binds the item_app_white layout to a holder of six required children and its ConstraintLayout
 * root. inflate creates the tree, adds it to parent when asked, and then calls bind. bind fetches
 * the children by id in a fixed order and stops at the first one that is absent. The views are
 * stored in final public fields, so callers read them directly instead of searching the tree
 * again.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cll.cellcleaner.app.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;

public final class AppWhiteItemBinding implements ViewBinding {
    public final ImageView appIcon;
    public final TextView appName;
    public final TextView appPermissions;
    public final MaterialButton fixIt;
    private final ConstraintLayout root;
    public final MaterialButton trust;
    public final LottieAnimationView trustAnimation;

    /**
     * Private, so instances come only from bind, with every view already checked for null.
     */
    private AppWhiteItemBinding(ConstraintLayout root, ImageView appIcon, TextView appName, TextView appPermissions, MaterialButton fixIt, MaterialButton trust, LottieAnimationView trustAnimation) {
        this.root = root;
        this.appIcon = appIcon;
        this.appName = appName;
        this.appPermissions = appPermissions;
        this.fixIt = fixIt;
        this.trust = trust;
        this.trustAnimation = trustAnimation;
    }

    public static AppWhiteItemBinding bind(View rootView) {
        // id tracks the current lookup. For example, if app_icon, app_name and app_permissions
        // resolve but fix_it does not, the chain exits with id equal to R.id.fix_it and the
        // message names fix_it.
        int id = R.id.app_icon;
        ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
        if (appIcon != null) {
            id = R.id.app_name;
            TextView appName = ViewBindings.findChildViewById(rootView, id);
            if (appName != null) {
                id = R.id.app_permissions;
                TextView appPermissions = ViewBindings.findChildViewById(rootView, id);
                if (appPermissions != null) {
                    id = R.id.fix_it;
                    // fixIt and trust are both MaterialButton; a different view class under either
                    // id makes the assignment throw ClassCastException.
                    MaterialButton fixIt = ViewBindings.findChildViewById(rootView, id);
                    if (fixIt != null) {
                        id = R.id.trust;
                        MaterialButton trust = ViewBindings.findChildViewById(rootView, id);
                        if (trust != null) {
                            id = R.id.trust_animation;
                            LottieAnimationView trustAnimation = ViewBindings.findChildViewById(rootView, id);
                            if (trustAnimation != null) {
                                // The cast requires the layout root to be a ConstraintLayout,
                                // otherwise a ClassCastException follows after all six lookups
                                // succeed.
                                return new AppWhiteItemBinding((ConstraintLayout) rootView, appIcon, appName, appPermissions, fixIt, trust, trustAnimation);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups returned null, and the message names the
        // resource of that lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static AppWhiteItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params here but root is not added to it yet; adding it happens
        // only on the branch below.
        View root = inflater.inflate(R.layout.item_app_white, parent, false);
        // parent must be non-null when attachToParent is true, or addView fails.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding after attaching means a missing child throws with root already in parent.
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        // This is the view passed to bind, not a copy or a child.
        return this.root;
    }
}
