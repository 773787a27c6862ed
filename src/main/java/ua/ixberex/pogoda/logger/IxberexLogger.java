package ua.ixberex.pogoda.logger;

import android.util.Log;

/**
 * Writes debug messages to logcat under one tag.
 */
public class IxberexLogger {

    private static final String TAG = "IxberexLogger";

    public static void showLog(String message) {
        Log.d(TAG, message);
    }
}
