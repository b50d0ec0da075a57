/*
 * Returns the app's distribution channel name. A null context gives "test". Otherwise a non-empty
 * PackerNg channel wins, and failing that the "UMENG_CHANNEL" string from the application's
 * manifest meta-data is returned. If the package lookup fails, the error is logged and the empty
 * default comes back.
 */
package com.wellano.fdj.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.zsxf.framework.util.PackerNg.PackerNg;

public class UmUtils {
    public static String getChannelName(Context ctx) {
        if (ctx == null) {
            return "test";
        }
        // Starts empty so that a missing package manager, application info or meta-data bundle
        // yields "", though getString returns null when the key is absent.
        String channelName = "";
        try {
            String channel = PackerNg.getChannel(ctx);
            if (!StringUtils.isEmpty(channel)) {
                return channel;
            }
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught here, and it falls through to return the empty
            // default.
            Log.e("UmUtils error:", "=" + e.getMessage());
            e.printStackTrace();
        }
        return channelName;
    }
}
