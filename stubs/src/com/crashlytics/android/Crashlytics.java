// Stand-in for the Crashlytics crash-reporting kit, which the registry does not serve: a plain
// object to hand to Fabric.with; nothing is reported.
package com.crashlytics.android;

public class Crashlytics {
}
