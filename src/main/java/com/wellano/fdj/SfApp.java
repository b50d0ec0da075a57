/*
 * Application entry point that initialises the utility library, stores the channel name, starts
 * the config fetch and gives CameraX its Camera2 configuration.
 */
package com.wellano.fdj;

import android.app.Application;
import android.content.Context;

import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.wellano.fdj.config.InitAdConfig;
import com.wellano.fdj.util.UmUtils;

public class SfApp extends Application implements CameraXConfig.Provider {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Utils.init(this);
        // Every request reads the channel under this key.
        SPUtils.getInstance().put("app_channel_no", UmUtils.getChannelName(this));
        // Must come after the channel is stored; otherwise the config requests send the default
        // channel instead.
        InitAdConfig.init();
    }

    @Override
    public CameraXConfig getCameraXConfig() {
        return Camera2Config.defaultConfig();
    }
}
