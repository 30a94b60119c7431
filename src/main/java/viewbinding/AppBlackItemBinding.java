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

/**
 * Holds the five children of item_app_black and its ConstraintLayout root.
 */
public final class AppBlackItemBinding implements ViewBinding {
    public final TextView appDescription;
    public final ImageView appIcon;
    public final TextView appName;
    public final TextView appSlowDown;
    public final ImageView checkmark;
    private final ConstraintLayout root;

    private AppBlackItemBinding(ConstraintLayout root2, TextView app_description, ImageView app_icon, TextView app_name, TextView app_slow_down, ImageView checkmark2) {
        this.root = root2;
        this.appDescription = app_description;
        this.appIcon = app_icon;
        this.appName = app_name;
        this.appSlowDown = app_slow_down;
        this.checkmark = checkmark2;
    }

    /**
     * All five children are required. The first missing id ends the lookup and is reported.
     */
    public static AppBlackItemBinding bind(View rootView) {
        // id always holds the lookup in progress, so the failure names that view.
        int id = R.id.app_description;
        TextView app_description = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (app_description != null) {
            id = R.id.app_icon;
            ImageView app_icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (app_icon != null) {
                id = R.id.app_name;
                TextView app_name = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (app_name != null) {
                    id = R.id.app_slow_down;
                    TextView app_slow_down = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (app_slow_down != null) {
                        id = R.id.checkmark;
                        ImageView checkmark2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (checkmark2 != null) {
                            // rootView must be a ConstraintLayout, or the cast throws.
                            return new AppBlackItemBinding((ConstraintLayout) rootView, app_description, app_icon, app_name, app_slow_down, checkmark2);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static AppBlackItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached. parent only provides layout params.
        View root2 = inflater.inflate(R.layout.item_app_black, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root2);
        }
        // A failed bind leaves root2 already attached.
        return bind(root2);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
