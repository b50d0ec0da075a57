/*
 * Covers the profile screen, reached from the main screen's ivWyjSet button, and the screens it
 * opens: the resolution picker, lens backgrounds, articles, rating and feedback, sign-in and VIP
 * state. openProfile leaves the main screen running underneath, so a test can resume it and check
 * that a choice made here reaches the camera. Lists are read through row, which lays a
 * RecyclerView out at a fixed size so that its holders exist. signIn walks the shared login screen
 * and hands its result back to the profile.
 */
package com.wellano.fdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.fdj.databinding.ActivityJjBinding;
import com.wellano.fdj.databinding.ActivityMainBinding;
import com.wellano.fdj.databinding.ActivityReadTextBinding;
import com.wellano.fdj.databinding.ActivityWyjBinding;
import com.wellano.fdj.databinding.ActivityZxBinding;
import com.wellano.fdj.ui.activity.FrequentlyActivity;
import com.wellano.fdj.ui.activity.IdeaActivity;
import com.wellano.fdj.ui.activity.JjActivity;
import com.wellano.fdj.ui.activity.MainActivity;
import com.wellano.fdj.ui.activity.ReadTextActivity;
import com.wellano.fdj.ui.activity.SetUpActivity;
import com.wellano.fdj.ui.activity.VipActivity;
import com.wellano.fdj.ui.activity.WyjSetUpActivity;
import com.wellano.fdj.ui.activity.ZxActivity;
import com.wellano.fdj.util.ResponseUtils;
import com.wellano.fdj.view.FbvPopup;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class ProfileTest extends AppTest {

    private ActivityController<MainActivity> main;
    private ActivityController<WyjSetUpActivity> profile;
    private ActivityWyjBinding b;

    /** Opens the profile from the main screen; the camera was granted through the torch before. */
    private void openProfile() {
        // The camera grant and isSq true let the main screen bind its camera without any
        // permission request.
        grantCamera();
        MainScreenTest.main(app).edit().putBoolean("isSq", true).apply();
        main = start(MainActivity.class);
        click(((ActivityMainBinding) binding(main.get())).ivWyjSet);
        profile = startNext(main.get(), WyjSetUpActivity.class);
        b = binding(profile.get());
    }

    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // A RecyclerView only creates holders for rows that have been laid out. It is therefore
        // measured and laid out at 1000 by 4000 px first, tall enough for the rows these tests
        // read; a row off that area would give null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    private String signIn(String account) {
        click(b.llLogin);
        ShadowActivity.IntentForResult login = shadowOf(profile.get()).getNextStartedActivityForResult();
        // 2457 is the request code the profile uses for login, and the same code is passed back
        // below.
        assertEquals(2457, login.requestCode);
        Activity screen = start(LoginBaseActivity.class, login.intent).get();
        // The login form is the first child of the content view, with the account field at index 0
        // and the submit button at index 1.
        LinearLayout form = (LinearLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(account);
        click(form.getChildAt(1));
        // Submitting is asynchronous, so the test waits for the login screen to finish.
        waitFor(screen::isFinishing);
        Intent result = shadowOf(screen).getResultIntent();
        // The result is handed to the profile directly, because the login screen ran on its own
        // controller.
        profile.get().onActivityResult(2457, Activity.RESULT_OK, result);
        waitFor(() -> b.tvUserName.getText().toString().equals(account));
        // resultKey carries the login token, which callers compare with the stored login_token.
        return result.getStringExtra("resultKey");
    }

    @Test
    public void resolutionChoiceIsStoredAndUsedByTheMainScreen() throws Exception {
        openProfile();
        Size[] handed = new Size[1];
        ((FbvPopup) ReflectionHelpers.getField(profile.get(), "popup")).setOnFblClickListener((w, h) -> handed[0] = new Size(w, h));
        click(b.rlFbl);
        RecyclerView rv = dialog().findViewById(R.id.rv);
        // Blue marks the selected row; row 1 is preselected before any choice is made.
        assertEquals(0xFF2196F3, ((TextView) row(rv, 1).itemView).getCurrentTextColor());
        click(row(rv, 8).itemView);
        // Picking row 8 stores the size as "width,height" in fblValue, the format the main screen
        // reads.
        assertEquals("1920,1080", MainScreenTest.main(app).getString("fblValue", ""));
        assertEquals(new Size(1920, 1080), handed[0]);
        assertEquals(0xFF2196F3, ((TextView) row(rv, 8).itemView).getCurrentTextColor());
        assertNotEquals(0xFF2196F3, ((TextView) row(rv, 1).itemView).getCurrentTextColor());
        click(dialog().findViewById(R.id.tv_sure));
        // Destroying the profile and resuming the main screen rebinds its preview at the stored
        // size.
        profile.pause().stop().destroy();
        main.pause().resume();
        assertEquals(new Size(1920, 1080), MainScreenTest.previewSize(main.get()));

        // reopened, the picker shows the stored choice
        profile = start(WyjSetUpActivity.class);
        click(((ActivityWyjBinding) binding(profile.get())).rlFbl);
        assertEquals(0xFF2196F3, ((TextView) row(dialog().findViewById(R.id.rv), 8).itemView).getCurrentTextColor());
    }

    @Test
    public void lensBackgroundChoiceIsShownByTheMainScreen() {
        openProfile();
        click(b.rlSmjj);
        ActivityController<JjActivity> jj = startNext(profile.get(), JjActivity.class);
        RecyclerView rv = ((ActivityJjBinding) binding(jj.get())).rv;
        click(row(rv, 1).itemView);
        // The tapped row takes the selected colour, and position 1 shows as the telescope2
        // background once the main screen resumes.
        assertEquals(R.color.selected, shadowOf(row(rv, 1).itemView.getBackground()).getCreatedFromResId());
        jj.pause().stop().destroy();
        main.pause().resume();
        View lens = ((ActivityMainBinding) binding(main.get())).rlPhotoTop;
        assertEquals(R.drawable.telescope2, shadowOf(lens.getBackground()).getCreatedFromResId());
    }

    @Test
    public void articlesLeaveOutVideosAndOpenForReading() {
        openProfile();
        click(b.rlZx);
        ZxActivity zx = startNext(profile.get(), ZxActivity.class).get();
        ActivityZxBinding z = binding(zx);
        // The list appears only after the article site answers, and the spinner is hidden by then.
        waitFor(() -> z.rv.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, z.spinKit.getVisibility());
        // the video and the entry without a content block are left out
        assertEquals(2, z.rv.getAdapter().getItemCount());
        TextView title = row(z.rv, 1).itemView.findViewById(R.id.tv_zx_title);
        assertEquals("观鸟用多少倍的望远镜", title.getText().toString());
        click(row(z.rv, 0).itemView);
        ReadTextActivity read = startNext(zx, ReadTextActivity.class).get();
        ActivityReadTextBinding r = binding(read);
        assertEquals("入门望远镜怎么选", r.tvReadTitle.getText().toString());
        // The rich editor fills its HTML asynchronously, so the test waits before reading it.
        waitFor(() -> r.richEditor.getHtml() != null);
        String html = r.richEditor.getHtml();
        // The page keeps its body text and carries javascript:void(0), while the listed phrases
        // and any example.com address are gone.
        assertTrue(html.contains("口径越大") && html.contains("javascript:void(0)"));
        assertFalse(html.contains("导语") || html.contains("结尾") || html.contains("授权声明") || html.contains("example.com"));

        // A page the reader cannot parse ends in the failure toast.
        start(ReadTextActivity.class, new Intent(app, ReadTextActivity.class)
                .putExtra("pageUrl", server.base + "page/sdk.html").putExtra("title", "x"));
        waitFor(() -> "解析失败,请稍后重试!".equals(toast()));

        // the site unreachable: the spinner goes, no list
        System.setProperty("zx.site.url", "http://127.0.0.1:1/");
        try {
            ActivityZxBinding down = binding(start(ZxActivity.class).get());
            waitFor(() -> down.spinKit.getVisibility() == View.GONE);
            assertEquals(View.GONE, down.rv.getVisibility());
        } finally {
            // Restored so that later tests reach the test server again.
            System.setProperty("zx.site.url", server.base);
        }
    }

    @Test
    public void rateOrComplain() {
        openProfile();
        click(b.tvIdea);
        // In the rate dialog, the positive button goes to an app store and the negative one opens
        // the feedback screen.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        click(choice.getButton(AlertDialog.BUTTON_POSITIVE));
        // No store is found under test, so the positive choice only shows a toast.
        assertEquals("未检测到应用商店", toast());
        click(b.tvIdea);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
        IdeaActivity idea = startNext(profile.get(), IdeaActivity.class).get();
        click(idea.findViewById(R.id.tv_submit));
        // Empty input is refused with a prompt, and the screen stays open.
        assertEquals("请输入您的意见", toast());
        ((EditText) idea.findViewById(R.id.et_idea)).setText("希望支持夜间模式");
        click(idea.findViewById(R.id.tv_submit));
        waitFor(idea::isFinishing);
        assertEquals("提交成功", toast());
        // The feedback text reaches the server in a feedback/add post.
        assertTrue(server.posts.stream().anyMatch(p -> p[0].equals("feedback/add") && p[1].contains("希望支持夜间模式")));
    }

    @Test
    public void signInShowsTheProfileAndVipStateWithTheSupportLink() {
        openProfile();
        // When signed out, the name field shows the sign-in label and the VIP entry is visible.
        assertEquals("登录/注册", b.tvUserName.getText().toString());
        assertEquals(View.VISIBLE, b.rlGoVip.getVisibility());
        // The FAQ entry appears only after its content loads.
        waitFor(() -> b.tvCjwt.getVisibility() == View.VISIBLE);
        String token = signIn("stargazer");
        assertEquals(token, SPUtils.getInstance().getString("login_token"));
        assertEquals("您还不是会员哦~", b.tvShengTime.getText().toString());
        assertEquals(View.VISIBLE, b.ivSmartVip.getVisibility());

        // While the user is not a member, tvZskf opens the VIP screen instead of the support page.
        click(b.tvZskf);
        startNext(profile.get(), VipActivity.class);
        click(b.rlGoVip);
        VipActivity vip = startNext(profile.get(), VipActivity.class).get();
        assertEquals("您还不是会员哦~", ((TextView) vip.findViewById(R.id.tv_vip_state)).getText().toString());

        // After the server grants 30 days, resuming the profile reloads the user, and tvZskf then
        // opens the support page.
        server.makeVip(token, 30);
        profile.pause().resume();
        waitFor(() -> b.tvShengTime.getText().toString().equals("你的会员还剩30天"));
        click(b.tvZskf);
        assertEquals(server.base + "page/service.html", shadowOf(profile.get()).getNextStartedActivity().getDataString());

        click(b.tvCjwt);
        FrequentlyActivity faq = startNext(profile.get(), FrequentlyActivity.class).get();
        assertTrue(((TextView) faq.findViewById(R.id.tv_frequently)).getText().toString().startsWith("问："));

        click(b.rlSetup);
        startNext(profile.get(), SetUpActivity.class);
    }

    @Test
    public void vipLastsUntilTheStoredExpiry() {
        long day = 24L * 60 * 60 * 1000;
        // Two days and one second ahead counts as 3 days left, so the remaining days are rounded
        // up.
        SPUtils.getInstance().put("vip_expire_time", System.currentTimeMillis() + 2 * day + 1000);
        assertTrue(ResponseUtils.isVipUser());
        assertEquals(3, ResponseUtils.getExpiresDateDays());
        // Any expiry already in the past means no VIP and 0 days.
        SPUtils.getInstance().put("vip_expire_time", System.currentTimeMillis() - 1000);
        assertFalse(ResponseUtils.isVipUser());
        assertEquals(0, ResponseUtils.getExpiresDateDays());
        // isSuccess reads code from a JSON body. Only 200 passes, and text that is not JSON gives
        // false rather than an error.
        assertTrue(ResponseUtils.isSuccess("{\"code\":200}"));
        assertFalse(ResponseUtils.isSuccess("{\"code\":500}"));
        assertFalse(ResponseUtils.isSuccess("<html>"));
    }
}
