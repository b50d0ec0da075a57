/*
 * Drives the main camera screen under Robolectric: each test seeds permissions or preferences,
 * starts MainActivity through startMain, then clicks or touches its bound views. It checks the
 * camera, the window, toasts, dialogs and the requests the test server received. Private fields
 * such as the preview and the camera are read by reflection. ProfileTest reuses the static helpers
 * main and previewSize, so their behaviour is relied on outside this class.
 */
package com.wellano.fdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.util.Size;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.core.TorchState;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.wellano.fdj.databinding.ActivityMainBinding;
import com.wellano.fdj.databinding.ActivitySpyBinding;
import com.wellano.fdj.host.EchoCaptureSessionShadow;
import com.wellano.fdj.ui.activity.MainActivity;
import com.wellano.fdj.ui.activity.SpyActivity;
import com.wellano.fdj.view.LevelView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class MainScreenTest extends AppTest {

    /**
     * Set together by startMain; each test that reads them calls startMain first.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ActivityMainBinding b;

    private void startMain() {
        controller = start(MainActivity.class);
        main = controller.get();
        b = binding(main);
    }

    /** Gives the activity an orientation sensor, registered again by a pause and resume. */
    static ShadowSensorManager orientationSensor(ActivityController<?> controller) {
        SensorManager manager = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        controller.pause().resume();
        return shadowOf(manager);
    }

    /**
     * The values follow the orientation sensor's order: azimuth, pitch and roll in degrees. The
     * event goes to the listeners registered with the shadow manager, so orientationSensor must
     * have run first.
     */
    static void tilt(ShadowSensorManager sensors, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)).setValues(values).build());
    }

    private Size previewSize() throws Exception {
        return previewSize(main);
    }

    /** The resolution that the main screen's bound preview asks for. */
    static Size previewSize(MainActivity main) throws Exception {
        // Read by reflection because the activity keeps its preview in a private field. The bound
        // check fails the test if the preview was replaced but never bound.
        Preview preview = ReflectionHelpers.getField(main, "mPreview");
        assertTrue(ProcessCameraProvider.getInstance(main).get().isBound(preview));
        // The argument is what comes back when no target resolution was set, so an unset
        // resolution gives null and fails the size comparison.
        return ((ImageOutputConfig) preview.getCurrentConfig()).getTargetResolution(null);
    }

    private Camera camera() {
        return ReflectionHelpers.getField(main, "camera");
    }

    private void answer(int requestCode, boolean granted) {
        // Granting before the callback keeps the permission state in line with the result the
        // activity is told, in case it checks the permission again.
        if (granted) {
            grantCamera();
        }
        main.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA},
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // Lets the work the activity posts in answer, such as binding the camera, run before the
        // caller asserts.
        idle();
    }

    @Test
    public void previewUsesTheSavedResolutionAndBackground() throws Exception {
        grantCamera();
        // With the camera granted before start, the stored "1280,720" becomes the preview size,
        // and position 1 selects the telescope2 background.
        main(app).edit().putString("fblValue", "1280,720").putInt("position", 1).apply();
        startMain();
        assertEquals(new Size(1280, 720), previewSize());
        assertEquals(R.drawable.telescope2, shadowOf(b.rlPhotoTop.getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, b.llBottom.getVisibility());
    }

    @Test
    public void firstGrantStartsThePreviewAt640x480AndShowsTheControls() throws Exception {
        main(app).edit().putString("fblValue", "1280,720").apply();
        startMain();
        // Without a camera grant the bottom controls stay hidden.
        assertEquals(View.GONE, b.llBottom.getVisibility());
        click(b.ivWyjPz);
        assertEquals("需要您授权使用摄像头，用于开启望远镜", toast());
        // Request code 1 is the camera request, and answer must reuse it.
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        answer(1, false);
        assertEquals("拒绝授权将无法正常使用该功能!", toast());
        answer(1, true);
        // A grant given from this request starts the preview at 640x480, not at the stored
        // 1280,720.
        assertEquals(new Size(640, 480), previewSize());
        assertEquals(View.VISIBLE, b.llBottom.getVisibility());
        assertEquals(View.VISIBLE, b.rlZnz.getVisibility());
    }

    @Test
    public void takesAPhoto() throws Exception {
        grantCamera();
        startMain();
        // Kept to show that the capture rebuilds the preview.
        Preview before = ReflectionHelpers.getField(main, "mPreview");
        click(b.ivWyjPz);
        waitFor(() -> "拍摄成功".equals(toast()));
        // The photo lands in TestRecode under the app's external files directory; exactly one file
        // and one media store insert are expected.
        File[] photos = new File(main.getExternalFilesDir(""), "TestRecode").listFiles();
        assertEquals(1, photos.length);
        byte[] jpeg = Files.readAllBytes(photos[0].toPath());
        // The masks read the bytes as unsigned. FF D8 is the JPEG start-of-image marker, and the
        // length check rejects an empty or cut-off file.
        assertTrue(jpeg.length > 100 && (jpeg[0] & 0xff) == 0xFF && (jpeg[1] & 0xff) == 0xD8);
        assertEquals(1, shadowOf(main.getContentResolver()).getInsertStatements().size());
        Preview after = ReflectionHelpers.getField(main, "mPreview");
        // After the capture there is a new preview and still a camera, so the screen keeps working
        // after the photo.
        assertTrue(after != before && camera() != null);
    }

    @Test
    public void zoomSliderSetsTheLinearZoom() {
        grantCamera();
        startMain();
        click(b.ivFd);
        // The slider lives in the dialog that ivFd opens, so it is looked up there and not in the
        // activity binding.
        View bar = dialog().findViewById(R.id.seekBar_big);
        touch(bar, bar.getWidth() / 2f, 0);
        assertEquals("1.0", ((TextView) dialog().findViewById(R.id.tv_big_progress)).getText().toString());
        // A touch at the top edge reads 1.0. The camera's linear zoom follows asynchronously,
        // hence waitFor.
        waitFor(() -> camera().getCameraInfo().getZoomState().getValue().getLinearZoom() == 1f);
    }

    @Test
    public void brightnessSliderShowsAndSetsTheBrightness() {
        grantCamera();
        // Seeds the system brightness that the dialog shows when it opens.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        startMain();
        click(b.ivSetLight);
        View bar = dialog().findViewById(R.id.seekBar);
        TextView progress = dialog().findViewById(R.id.tv_progress);
        assertEquals("100", progress.getText().toString());
        // A touch at the bottom edge gives 0 and one at the top gives 255. The window brightness
        // is that value over 255, so 0.0 and 1.0.
        touch(bar, bar.getWidth() / 2f, bar.getHeight());
        assertEquals("0", progress.getText().toString());
        assertEquals(0f, main.getWindow().getAttributes().screenBrightness, 0.001f);
        touch(bar, bar.getWidth() / 2f, 0);
        assertEquals("255", progress.getText().toString());
        assertEquals(1f, main.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void torchAsksWithCode11ThenToggles() {
        grantCamera();
        startMain();
        click(b.ivWyjLight);
        // The torch asks for the permission itself, with code 11 rather than the capture's code 1.
        // A grant is stored as isSq.
        assertEquals(11, shadowOf(main).getLastRequestedPermission().requestCode);
        answer(11, true);
        assertTrue(main(app).getBoolean("isSq", false));
        click(b.ivWyjLight);
        // Each further click flips the torch; its state comes back through the camera info
        // asynchronously.
        waitFor(() -> camera().getCameraInfo().getTorchState().getValue() == TorchState.ON);
        click(b.ivWyjLight);
        waitFor(() -> camera().getCameraInfo().getTorchState().getValue() == TorchState.OFF);
    }

    @Test
    public void switchesBetweenBackAndFrontLensAfterTheTorchGrant() {
        grantCamera();
        // Sets isSq true before start, the state the torch grant leaves behind.
        main(app).edit().putBoolean("isSq", true).apply();
        startMain();
        assertEquals(CameraSelector.LENS_FACING_BACK, camera().getCameraInfo().getLensFacing());
        click(b.ivQh);
        assertEquals(CameraSelector.LENS_FACING_FRONT, camera().getCameraInfo().getLensFacing());
        click(b.ivQh);
        assertEquals(CameraSelector.LENS_FACING_BACK, camera().getCameraInfo().getLensFacing());
    }

    @Test
    public void tapOnThePreviewFocusesThereAndPinchZooms() {
        grantCamera();
        startMain();
        // The flag is static, so it is cleared before the tap to make sure only this tap can set
        // it.
        EchoCaptureSessionShadow.afLocked = false;
        click(b.preview);
        touch(b.preview, b.preview.getWidth() / 2f, b.preview.getHeight() / 2f);
        waitFor(() -> EchoCaptureSessionShadow.afLocked);

        // two fingers spread apart
        float x = b.preview.getWidth() / 2f;
        b.preview.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, x - 300));
        // The pointer-index bits in the action mark the second finger, index 1, as the one going
        // down.
        b.preview.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 300, x + 300));
        // Finger spacing grows from 600 to 720 to 960 px, a spread of 1.6 times. The zoom ratio
        // must pass 1.3.
        b.preview.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, x - 360, x + 360));
        b.preview.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, x - 480, x + 480));
        waitFor(() -> camera().getCameraInfo().getZoomState().getValue().getZoomRatio() > 1.3f);
    }

    /**
     * Builds one event with a pointer for each x value, with ids 0, 1 and so on, all at y 500. The
     * caller's action must already carry any pointer-index bits.
     */
    private static MotionEvent fingers(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 500;
        }
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void compassTurnsAgainstTheHeading() {
        startMain();
        // Heading 90° in values[0], with no pitch or roll.
        tilt(orientationSensor(controller), 90f, 0f, 0f);
        // The compass image turns the opposite way, so its rotate animation ends at -90°.
        assertEquals(-90f, (float) ReflectionHelpers.getField(b.ivZnz.getAnimation(), "mToDegrees"), 0f);
    }

    @Test
    public void backPressesMoreThanTwoSecondsApartDoNotExit() throws InterruptedException {
        startMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Both presses are consumed and show the same hint. The 2.1 s sleep puts the second press
        // outside the two-second window, so it counts as a first press again instead of exiting.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出应用", toast());
        Thread.sleep(2100);
        ShadowToast.reset();
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出应用", toast());
    }

    @Test
    public void startChecksForUpdatesAndReportsTheDeviceAndUser() {
        // The server's current version is saved so that the finally block can restore it for the
        // other tests.
        String latest = server.data.getAsJsonObject("version").get("versionName").getAsString();
        // 1.0.6 is above the 1.0.5 that the settings screen shows as the app version, so starting
        // raises the update dialog.
        server.data.getAsJsonObject("version").addProperty("versionName", "1.0.6");
        try {
            server.users.put("token-main", new JsonObject());
            SPUtils.getInstance().put("login_token", "token-main");
            // Counting the posts first lets the checks look only at requests made by this start.
            int before = server.posts.size();
            startMain();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本 1.0.6", shadowOf(update).getTitle().toString());
            click(update.getButton(AlertDialog.BUTTON_POSITIVE));
            Intent download = shadowOf(main).getNextStartedActivity();
            // The positive button opens the APK download address on the test server.
            assertEquals(server.base + "download/fdj.apk", download.getDataString());
            List<String[]> sent = server.posts.subList(before, server.posts.size());
            // Each post is a path and body pair. The device report must carry the model, and the
            // user lookup must carry the stored token.
            assertTrue(sent.stream().anyMatch(p -> p[0].equals("device/add") && p[1].contains(android.os.Build.MODEL)));
            assertTrue(sent.stream().anyMatch(p -> p[0].equals("user/info") && p[1].contains("token-main")));
        } finally {
            server.data.getAsJsonObject("version").addProperty("versionName", latest);
        }
    }

    @Test
    public void spiritLevelBubbleFollowsTheTiltInsideTheRoundBack() {
        startMain();
        click(b.ivSpy);
        ActivityController<SpyActivity> spy = startNext(main, SpyActivity.class);
        LevelView level = ((ActivitySpyBinding) binding(spy.get())).myView;
        // The room the bubble can move in on each axis; its centre is free / 2.
        int free = level.back.getWidth() - level.bubble.getWidth();
        ShadowSensorManager sensors = orientationSensor(spy);
        tilt(sensors, 0f, 0f, 15f);
        // A 15° roll moves the bubble half of the half range along x, because the scale is 30°.
        // With free 200 that gives 100 + 50 = 150, while pitch 0 keeps y at the centre.
        assertEquals(free / 2 + (int) (free / 2 * 15f / 30), level.bubbleX, 0f);
        assertEquals(free / 2, level.bubbleY, 0f);
        // out past the round edge, within the angles and beyond them, the bubble stays put
        tilt(sensors, 0f, 25f, 25f);
        tilt(sensors, 0f, -45f, 45f);
        assertEquals(free / 2 + (int) (free / 2 * 15f / 30), level.bubbleX, 0f);
        assertEquals(free / 2, level.bubbleY, 0f);
    }

    static SharedPreferences main(Context context) {
        // Mode 0 opens the private preferences file db, where fblValue, position and isSq are read
        // by these tests.
        return context.getSharedPreferences("db", 0);
    }

    static void touch(View view, float x, float y) {
        // The coordinates are relative to the view, so a view that has not been laid out would
        // leave them meaningless.
        assertTrue(view.getWidth() > 0);
        // A down and an up at the same spot 10 ms apart make a tap; idle then runs whatever the
        // tap posted.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
