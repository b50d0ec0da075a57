// Stand-in for the ad service behind the splash ad (an ad service: a plain stand-in). It shows no ad.
package com.wellano.fdj.util;

import android.app.Activity;
import android.util.Log;

public class PlatFormAdUtil {

    public static void getScreenAd(Activity activity, String adId, boolean isHot) {
        Log.d("PlatFormAdUtil", "splash ad stand-in: no ad shown");
    }
}
