/* Stand-in for androidx.viewbinding (not served here), under its real name: a binding's root view. */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
