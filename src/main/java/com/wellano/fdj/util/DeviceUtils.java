/*
 * Reports the device to the back end by posting the app id, app code, stored channel, Android ID,
 * brand, model and OS release to device/add.
 */
package com.wellano.fdj.util;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.blankj.utilcode.util.SPUtils;
import com.zsxf.framework.request.RequestBase;

import java.util.HashMap;
import java.util.Map;

public class DeviceUtils {

    /**
     * Reports this device to the back end once per start; the answer is not used.
     */
    public static void addDevice(Activity activity) {
        Map<String, String> device = new HashMap<>();
        device.put("appId", "wyj");
        device.put("appCode", "1.0.5");
        device.put("channelNumber", SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        device.put("deviceId", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        device.put("brand", Build.BRAND);
        device.put("model", Build.MODEL);
        device.put("osVersion", Build.VERSION.RELEASE);
        // No token is sent, so the report does not depend on the user being signed in.
        RequestBase.post("device/add", device, null);
    }
}
