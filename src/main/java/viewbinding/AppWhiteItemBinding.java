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

/**
 * Holds the six children of item_app_white and its ConstraintLayout root.
 */
public final class AppWhiteItemBinding implements ViewBinding {
    public final ImageView appIcon;
    public final TextView appName;
    public final TextView appPermissions;
    public final MaterialButton fixIt;
    private final ConstraintLayout root;
    public final MaterialButton trust;
    public final LottieAnimationView trustAnimation;

    private AppWhiteItemBinding(ConstraintLayout root2, ImageView app_icon, TextView app_name, TextView app_permissions, MaterialButton fix_it, MaterialButton trust2, LottieAnimationView trust_animation) {
        this.root = root2;
        this.appIcon = app_icon;
        this.appName = app_name;
        this.appPermissions = app_permissions;
        this.fixIt = fix_it;
        this.trust = trust2;
        this.trustAnimation = trust_animation;
    }

    /**
     * All six children are required, including both buttons and the animation. The first missing
     * id stops the lookup and is reported.
     */
    public static AppWhiteItemBinding bind(View rootView) {
        // Reassigned before each lookup so the error names the view not found.
        int id = R.id.app_icon;
        ImageView app_icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (app_icon != null) {
            id = R.id.app_name;
            TextView app_name = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (app_name != null) {
                id = R.id.app_permissions;
                TextView app_permissions = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (app_permissions != null) {
                    id = R.id.fix_it;
                    MaterialButton fix_it = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                    if (fix_it != null) {
                        id = R.id.trust;
                        MaterialButton trust2 = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                        if (trust2 != null) {
                            id = R.id.trust_animation;
                            LottieAnimationView trust_animation = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                            if (trust_animation != null) {
                                // Fails with ClassCastException unless rootView is a
                                // ConstraintLayout.
                                return new AppWhiteItemBinding((ConstraintLayout) rootView, app_icon, app_name, app_permissions, fix_it, trust2, trust_animation);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static AppWhiteItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, with parent used only for layout params.
        View root2 = inflater.inflate(R.layout.item_app_white, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root2);
        }
        // Binding after attaching means a missing child throws with root2 already in parent.
        return bind(root2);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
