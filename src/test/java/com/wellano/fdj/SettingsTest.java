/*
 * Checks the settings screen, which openSettings reaches through the profile's rlSetup button;
 * each call also refreshes the binding b, so a reopen checks a new screen. The contacts, filing
 * number, QQ group key and page addresses come from the config that the test server serves. Tests
 * that change that config or a server address restore it in a finally block. signedIn sets up a
 * signed-in user without the login screen by seeding both the server's user table and the stored
 * login token.
 */
package com.wellano.fdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.wellano.fdj.databinding.ActivitySetupBinding;
import com.wellano.fdj.databinding.ActivityWebBinding;
import com.wellano.fdj.databinding.ActivityWyjBinding;
import com.wellano.fdj.ui.activity.SetUpActivity;
import com.wellano.fdj.ui.activity.WebActivity;
import com.wellano.fdj.ui.activity.WyjSetUpActivity;
import com.wellano.fdj.util.ResponseUtils;
import com.zsxf.framework.ui.BaseWebViewActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class SettingsTest extends AppTest {

    private ActivityController<SetUpActivity> settings;
    private ActivitySetupBinding b;

    /** Opens the settings from the profile screen, as the user does. */
    private void openSettings() {
        // Starting the profile first means settings are reached through the profile's own click,
        // as a user reaches them.
        WyjSetUpActivity profile = start(WyjSetUpActivity.class).get();
        click(((ActivityWyjBinding) binding(profile)).rlSetup);
        settings = startNext(profile, SetUpActivity.class);
        b = binding(settings.get());
    }

    private String signedIn() {
        JsonObject user = new JsonObject();
        user.addProperty("userName", "leaving");
        // The server's user table and the stored token must agree for the user to count as signed
        // in on both sides.
        server.users.put("token-leaving", user);
        SPUtils.getInstance().put("login_token", "token-leaving");
        return "token-leaving";
    }

    @Test
    public void privacyPolicyAndUserAgreementShowTheirConfiguredPages() {
        openSettings();
        click(b.rlYszc);
        WebActivity web = startNext(settings.get(), WebActivity.class).get();
        ActivityWebBinding w = binding(web);
        assertEquals("隐私政策", w.tvWebBlackMidTitle.getText().toString());
        // The web view is added to ll only once the page address has been loaded from the config.
        waitFor(() -> w.ll.getChildCount() == 1);
        assertEquals(server.base + "page/privacy.html", shadowOf((WebView) w.ll.getChildAt(0)).getLastLoadedUrl());
        click(b.rlYhxy);
        // The agreement passes a config key, not an address, for the web screen to resolve.
        assertEquals("app.protocol.url", shadowOf(settings.get()).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void personalInfoAndSdkListsLoadTheirConfigKeys() {
        openSettings();
        click(b.llListSdk);
        BaseWebViewActivity list = startNext(settings.get(), BaseWebViewActivity.class).get();
        WebView page = ReflectionHelpers.getField(list, "webView");
        // The list page loads asynchronously, so the test waits for the sdk page address.
        waitFor(() -> (server.base + "page/sdk.html").equals(shadowOf(page).getLastLoadedUrl()));
        click(b.llListPrivacy);
        assertEquals("app.personal.info", shadowOf(settings.get()).getNextStartedActivity().getStringExtra("configKey"));
    }

    @Test
    public void joinsTheQqGroupOrTellsThatQqIsMissing() {
        openSettings();
        // With activity checking on, starting an intent that nothing handles fails, which is the
        // case of QQ missing.
        shadowOf(app).checkActivities(true);
        click(b.rlQq);
        assertEquals("未安装手Q或安装的版本不支持", toast());
        // with QQ there, its link is started with the group key from the config
        shadowOf(app).checkActivities(false);
        // The group key arrives from the config asynchronously, so the test waits for it before
        // the second click.
        waitFor(() -> ReflectionHelpers.getField(settings.get(), "qqQun") != null);
        click(b.rlQq);
        // The key is URL-encoded inside the link, so k=qqGroupKey123 appears as k%3DqqGroupKey123.
        assertTrue(shadowOf(settings.get()).getNextStartedActivity().getDataString().endsWith("k%3DqqGroupKey123"));
    }

    @Test
    public void clearsTheCache() throws Exception {
        openSettings();
        // An empty cache reads 0.0M, and cleaning it only shows the no-cache toast.
        assertEquals("0.0M", b.tvCache.getText().toString());
        click(b.rlClean);
        assertEquals("暂无缓存", toast());
        // 2048 bytes make the size read 2.0K once a resume recomputes it.
        Files.write(new File(app.getCacheDir(), "tile.bin").toPath(), new byte[2048]);
        settings.pause().resume();
        assertEquals("2.0K", b.tvCache.getText().toString());
        click(b.rlClean);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // After confirming, a progress dialog stays up while the clearing runs.
        assertTrue(dialog().isShowing());
        // Advancing the main looper two seconds lets the delayed finish run. The empty size then
        // reads 0MB, a different format from the 0.0M shown on open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0MB", b.tvCache.getText().toString());
        assertEquals("清理成功", toast());
        assertEquals(0, app.getCacheDir().listFiles().length);
    }

    @Test
    public void contactsFilingNumberAndVersionAreShown() {
        openSettings();
        waitFor(() -> b.tvBah.getText().length() > 0 && b.tvEmail.getText().length() > 0 && b.tvQq.getText().length() > 0);
        assertEquals("800012345", b.tvQq.getText().toString());
        assertEquals("service@wellano.example", b.tvEmail.getText().toString());
        assertEquals("京ICP备00000000号-1A", b.tvBah.getText().toString());
        // The app version is 1.0.5 and the server's latest matches it, so the version check
        // reports no update.
        assertEquals("1.0.5", b.tvVersion.getText().toString());
        click(b.rlVersion);
        waitFor(() -> "当前已是最新版本".equals(toast()));
        click(b.llBah);
        assertEquals("https://beian.miit.gov.cn/", shadowOf(settings.get()).getNextStartedActivity().getDataString());

        // With the filing switch removed from the served config, the screen shows -1 in place of
        // the number.
        JsonObject filing = server.data.getAsJsonObject("config").remove("app.filing.switch").getAsJsonObject();
        try {
            openSettings();
            waitFor(() -> b.tvBah.getText().length() > 0);
            assertEquals("-1", b.tvBah.getText().toString());
        } finally {
            server.data.getAsJsonObject("config").add("app.filing.switch", filing);
        }
    }

    @Test
    public void recommendationSwitchIsKeptForTheNextOpen() {
        openSettings();
        assertTrue(b.switcher.isChecked());
        click(b.switcher);
        // Switching off stores "1" and switching on stores "0".
        assertEquals("1", SPUtils.getInstance().getString("app.recommend.switch"));
        openSettings();
        assertFalse(b.switcher.isChecked());
        click(b.switcher);
        assertEquals("0", SPUtils.getInstance().getString("app.recommend.switch"));
    }

    @Test
    public void logOutIsLocalAndCancellingTheAccountAlsoTellsTheServer() {
        openSettings();
        // When signed out, the logout button is hidden.
        assertEquals(View.GONE, b.tvLoginOut.getVisibility());
        signedIn();
        openSettings();
        click(b.tvLoginOut);
        assertFalse(SPUtils.getInstance().contains("login_token"));
        assertTrue(settings.get().isFinishing());
        // Logging out only clears the local token; the server still has the user.
        assertTrue(server.users.containsKey("token-leaving"));

        signedIn();
        openSettings();
        click(b.rlCancellation);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(settings.get()::isFinishing);
        assertEquals("注销成功", toast());
        assertFalse(SPUtils.getInstance().contains("login_token"));
        // Cancelling the account deletes it on the server as well as locally.
        assertFalse(server.users.containsKey("token-leaving"));

        // the server out of reach: the account stays, and so does the user
        signedIn();
        openSettings();
        // Moves the server calls to a local port where nothing answers; the finally block restores
        // the address.
        System.setProperty("zsxf.server.url", "http://127.0.0.1:1/");
        try {
            click(b.rlCancellation);
            click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
            waitFor(() -> "注销失败,请稍后重试!".equals(toast()));
        } finally {
            System.setProperty("zsxf.server.url", server.base);
        }
        // A failed cancellation keeps the screen open and the user signed in.
        assertFalse(settings.get().isFinishing());
        assertTrue(ResponseUtils.isLogin());
    }
}
