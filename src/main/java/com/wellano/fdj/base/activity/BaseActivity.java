/*
 * Template for the app's screens. onCreate sets the layout, binds its views by reflection, lets
 * the subclass cast the binding, sizes the status bar spacer, and then runs view setup, listeners
 * and data loading in that order. Subclasses supply each step, and requestPermission helps with
 * runtime permissions.
 */
package com.wellano.fdj.base.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ToastUtils;
import com.wellano.fdj.callback.AuthCallBack;
import com.wellano.fdj.databinding.BaseBinding;

public abstract class BaseActivity extends AppCompatActivity {
    protected final String TAG = getClass().getSimpleName();
    protected BaseBinding dataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must run after setContentView, because binding looks the views up in the inflated
        // layout; the same layout id picks the binding class.
        dataBinding = BaseBinding.bind(this, getLayoutId());
        // Subclasses cast dataBinding to their own binding type here, so every later step can use
        // typed fields.
        getBinding();
        initStatusBarHeight();
        // Views first: the listeners use what initView builds.
        initView();
        initListen();
        initData();
    }

    /**
     * Runs the callback when every permission is held. Otherwise tells the reason and asks with
     * request code 1, which the subclass answers in onRequestPermissionsResult.
     */
    public void requestPermission(String[] permissions, String reason, AuthCallBack callBack) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort(reason);
                ActivityCompat.requestPermissions(this, permissions, 1);
                return;
            }
        }
        callBack.onAuthSuccess();
    }

    protected abstract int getLayoutId();

    protected abstract void getBinding();

    protected abstract void initView();

    protected abstract void initListen();

    protected abstract void initData();

    protected abstract void initStatusBarHeight();
}
