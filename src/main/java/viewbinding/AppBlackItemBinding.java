/*
 * Binds the item_app_black layout. inflate creates the tree and optionally attaches it, then bind
 * looks up five required children by id in a fixed order and builds the holder only when all of
 * them are present under a ConstraintLayout root.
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

public final class AppBlackItemBinding implements ViewBinding {
    public final TextView appDescription;
    public final ImageView appIcon;
    public final TextView appName;
    public final TextView appSlowDown;
    public final ImageView checkmark;
    private final ConstraintLayout root;

    /**
     * Private; bind is the only caller and passes views that are already known to be non-null.
     */
    private AppBlackItemBinding(ConstraintLayout root, TextView appDescription, ImageView appIcon, TextView appName, TextView appSlowDown, ImageView checkmark) {
        this.root = root;
        this.appDescription = appDescription;
        this.appIcon = appIcon;
        this.appName = appName;
        this.appSlowDown = appSlowDown;
        this.checkmark = checkmark;
    }

    public static AppBlackItemBinding bind(View rootView) {
        // id is updated before every lookup so the exception below names the first child that is
        // missing. For example, if app_description and app_icon resolve but app_name does not, the
        // message names app_name.
        int id = R.id.app_description;
        // A view of another class under this id makes the cast to TextView throw
        // ClassCastException.
        TextView appDescription = ViewBindings.findChildViewById(rootView, id);
        if (appDescription != null) {
            id = R.id.app_icon;
            ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
            if (appIcon != null) {
                id = R.id.app_name;
                TextView appName = ViewBindings.findChildViewById(rootView, id);
                if (appName != null) {
                    id = R.id.app_slow_down;
                    TextView appSlowDown = ViewBindings.findChildViewById(rootView, id);
                    if (appSlowDown != null) {
                        id = R.id.checkmark;
                        ImageView checkmark = ViewBindings.findChildViewById(rootView, id);
                        if (checkmark != null) {
                            // Casting rootView requires the layout root to be a ConstraintLayout.
                            return new AppBlackItemBinding((ConstraintLayout) rootView, appDescription, appIcon, appName, appSlowDown, checkmark);
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; id still holds the resource id of that lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static AppBlackItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false borrows its layout params without attaching root, and parent
        // must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.item_app_black, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A failed bind leaves root already attached.
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
