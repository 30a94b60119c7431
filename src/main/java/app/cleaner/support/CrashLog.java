/*
 * Writes a message to the Crashlytics log and to logcat at debug level, returning Log.d's result.
 */
package app.cleaner.support;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashLog {
    public static int log(String msg){
        FirebaseCrashlytics.getInstance().log( msg );
        return Log.d( "CellCleaner", msg);
    }
}
