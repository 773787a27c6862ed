// Stand-in for Fabric, the crash-reporting host, which the registry does not serve: with(...)
// accepts the kits and starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static void with(Context context, Crashlytics... kits) {
    }
}
