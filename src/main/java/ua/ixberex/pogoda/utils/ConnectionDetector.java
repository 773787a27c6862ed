/*
 * Reports connectivity by asking ConnectivityManager for the active network and checking that it
 * is connected; having no network at all yields false rather than an error.
 */
package ua.ixberex.pogoda.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells whether the device has a network connection */
public class ConnectionDetector {

  private Context context;

  public ConnectionDetector(Context context) {
    this.context = context;
  }

  public boolean isConnectionToInternet() {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Null when there is no default network at all, hence the null check before isConnected.
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
  }
}
