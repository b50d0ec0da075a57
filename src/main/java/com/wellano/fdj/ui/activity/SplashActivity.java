/*
 * Launcher that opens MainActivity at once when the agree preference is true. Otherwise it first
 * shows the consent popup, which the back key cannot dismiss.
 */
package com.wellano.fdj.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.XPopup;
import com.wellano.fdj.view.SfPopupAgreementCenterView;

/**
 * Launcher: shows the consent popup until "agree" is stored, then opens the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSharedPreferences("agree", MODE_PRIVATE).getBoolean("agree", false)) {
            toMain();
            return;
        }
        SfPopupAgreementCenterView popup = new SfPopupAgreementCenterView(this);
        // The popup's callback dismisses it before moving on, so the popup does not stay attached
        // to the finishing splash.
        popup.setDissAndExit(() -> {
            popup.dismiss();
            toMain();
        });
        new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .asCustom(popup)
                .show();
    }

    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the splash from the back stack, so pressing back on the main screen does
        // not return here.
        finish();
    }
}
