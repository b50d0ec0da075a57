/*
 * Launches the app the way the home screen does and checks the consent dialog on the first start.
 * Agreeing without the box checked is refused, the privacy link opens the web screen, and agreeing
 * stores the choice in the agree preferences and moves on to MainActivity. A second launch finds
 * the stored agreement and goes straight to the main screen.
 */
package com.wellano.fdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.fdj.ui.activity.MainActivity;
import com.wellano.fdj.ui.activity.WebActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    private Activity launch() {
        // The launcher activity comes from the package manager, so the test follows the manifest
        // rather than a fixed class.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            return start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).get();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test here, so callers need not declare the checked
            // exception.
            throw new AssertionError(e);
        }
    }

    @Test
    public void consentIsAskedUntilAgreedThenTheMainScreenOpens() {
        assertEquals("Umeng", SPUtils.getInstance().getString("app_channel_no"));
        Activity first = launch();
        Dialog consent = dialog();
        click(consent.findViewById(R.id.tv_agree));
        assertEquals("请先同意用户协议和隐私政策", toast());
        assertTrue(consent.isShowing());
        // Refused consent starts no screen.
        assertNull(shadowOf(first).getNextStartedActivity());

        click(consent.findViewById(R.id.tv_ys));
        Intent privacy = shadowOf(first).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("app.privacy.url", privacy.getStringExtra("url"));

        ((CheckBox) consent.findViewById(R.id.cb)).setChecked(true);
        click(consent.findViewById(R.id.tv_agree));
        assertFalse(consent.isShowing());
        assertTrue(app.getSharedPreferences("agree", 0).getBoolean("agree", false));
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        Activity second = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
