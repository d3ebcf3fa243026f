/* Stand-in for Facebook's install-ad attribution (an ad service, not rebuilt): logs the app id it would report. */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class Settings {
    public static void publishInstallAsync(Context context, String applicationId) {
        Log.i("Facebook", "publishInstall " + applicationId);
    }
}
