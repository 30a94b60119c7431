/*
 * Declares three lifecycle callbacks that each take a Context; LifecycleDelegate implements them.
 */
package app.notification;

import android.content.Context;

public interface LifecycleListener {
	void onStart(Context ctx);
	void onStop(Context ctx);
	void onDestroy(Context ctx);
}
