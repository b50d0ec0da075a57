/*
 * Base for Robolectric tests that run the app as it launches on a fixed screen size. Before each
 * test it installs CameraStandIn and waits until the start-up config fetch has stored the pay
 * switch. Helpers start activities through their lifecycle, follow started intents, read an
 * activity's binding, and find the latest dialog or toast, idling the main looper so that posted
 * work has run.
 */
package com.wellano.fdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.fdj.host.CameraStandIn;
import com.wellano.fdj.host.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the app as it starts: server and camera stand-ins up, the manifest's application created. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public abstract class AppTest {
    /**
     * Started once for the class and shared by all its tests.
     */
    protected static ServerStandIn server;
    protected Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ServerStandIn.start();
    }

    @Before
    public void setUpCamera() {
        app = RuntimeEnvironment.getApplication();
        CameraStandIn.install(app);
        // SfApp's config fetch at start
        waitFor(() -> SPUtils.getInstance().contains("app.pay.switch"));
    }

    @After
    public void shutDown() throws Exception {
        // get() blocks until the shutdown completes, so the next test does not start while this
        // test's camera use is still running.
        ProcessCameraProvider.getInstance(app).get().shutdownAsync().get();
        // SPUtils keeps each test's preferences in a static map; the next test has a new app
        ((Map<?, ?>) ReflectionHelpers.getStaticField(SPUtils.class, "SP_UTILS_MAP")).clear();
    }

    protected void grantCamera() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    protected <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and visible; idle then runs the work those
        // steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** Starts the activity that the last one asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent it returns, so each started activity can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    /** The binding field of an activity, as its own code holds it. */
    protected static <B> B binding(Activity activity) {
        // Reads the private field named binding by reflection, so it works for the BaseActivity
        // subclasses that keep their typed binding under that name.
        return ReflectionHelpers.getField(activity, "binding");
    }

    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // The 10 s deadline is wall-clock time; between checks the thread sleeps 20 ms, so
        // background work such as HTTP replies can arrive.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that becomes true on the last pass still
            // succeeds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) {
            return text;
        }
        // When the shadow holds no text, the text is read from the message TextView of the toast's
        // view.
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? null : ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }

    protected static void click(View view) {
        // A click on a view that is not shown fails, because a user could not tap it; idle then
        // runs the work the click posted.
        assertTrue(view.isShown());
        view.performClick();
        idle();
    }
}
