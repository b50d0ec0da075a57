/*
 * Shows a live CameraX preview from the back or front lens, with tap-to-focus, pinch and slider
 * zoom, torch control, photo capture, screen brightness, a compass needle and a swappable overlay
 * background. Three shared-preference values in "db" steer it: "fblValue" holds the preview width
 * and height as "w,h", "position" picks the overlay drawable from list, and "isSq" records that
 * camera permission was granted through the torch button. initView fills list and the saved
 * resolution before anything reads them, then starts the preview if permission is already held.
 * preview() owns the camera session: it rebinds everything and refreshes camera, mCameraControl,
 * mCameraInfo and imageCapture, which the click listeners, popups and takePhoto all read
 * afterwards.
 */
package com.wellano.fdj.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Size;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;
import androidx.camera.core.TorchState;
import androidx.camera.core.ZoomState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.common.util.concurrent.ListenableFuture;
import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialog.v2.DialogSettings;
import com.lxj.xpopup.XPopup;
import com.wellano.fdj.R;
import com.wellano.fdj.base.activity.BaseActivity;
import com.wellano.fdj.callback.AuthCallBack;
import com.wellano.fdj.config.InitAdConfig;
import com.wellano.fdj.databinding.ActivityMainBinding;
import com.wellano.fdj.util.BrightnessUtil;
import com.wellano.fdj.util.DeviceUtils;
import com.wellano.fdj.util.PlatFormAdUtil;
import com.wellano.fdj.util.ResponseUtils;
import com.wellano.fdj.util.StatusBarUtils;
import com.wellano.fdj.view.BigPopup;
import com.wellano.fdj.view.LightPopup;
import com.umeng.socialize.UMShareAPI;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.util.UpdateChecker;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also receives orientation sensor events, which turn the compass image while the activity is
 * resumed.
 */
public class MainActivity extends BaseActivity implements SensorEventListener {
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 means
     * the first press always counts as the first of a pair.
     */
    private long firstTime = 0;
    private ActivityMainBinding binding;
    private Preview mPreview;
    private ImageCapture imageCapture;
    private String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/sztt/";
    private Camera camera;
    /**
     * Drawable ids for the overlay background, filled by initBgList; index 0 is the fallback when
     * no "position" is saved, and a saved index must be below the list size.
     */
    private List<Integer> list = new ArrayList<>();
    /**
     * Created on the main thread's looper when the activity is constructed, so ensureHandler
     * builds its own thread only when this is null.
     */
    private Handler mHandler = new Handler();


    /**
     * Set by preview() on each bind; the zoom slider and toggleTorch read it and assume a bind has
     * already happened.
     */
    private CameraControl mCameraControl;

    //区分前置后置  true为后置
    private boolean isHz = true;
    //分辨率默认640*480
    private int leftFbl = 640;
    /**
     * Paired with leftFbl as the height passed to preview(); both are overwritten from "fblValue"
     * when a value is saved.
     */
    private int rightFbl = 480;
    //相机管理
    private CameraManager mCameraManager;

    /**
     * Id of the first back-facing camera that reports a flash, found by getCameraId; stays null if
     * there is none or the lookup throws.
     */
    private String mCameraId;

    /**
     * Last torch state asked for through setFlashlight, so repeated calls with the same value do
     * not reach CameraManager.
     */
    private boolean mFlashlightEnabled;

    /**
     * setFlashlight does nothing unless this is true.
     */
    private boolean mTorchAvailable;
    private ProcessCameraProvider mProcessCameraProvider;
    private CameraInfo mCameraInfo;
    private ScaleGestureDetector.SimpleOnScaleGestureListener listener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return true;
        }
    };
    /**
     * Replaced on every ACTION_DOWN in zoomAndFocus, so each touch gesture starts with fresh scale
     * state.
     */
    private ScaleGestureDetector scaleGestureDetector;
    private LiveData<ZoomState> zoomState;
    private LightPopup popup;
    private BigPopup bigPopup;
    /**
     * Set in initSensor; onResume registers and onPause unregisters this activity with it.
     */
    private SensorManager sensorManager;
    // 记录上次方向角度
    private float currentDegree = 0f;


    @Override
    protected void getBinding() {
        // Narrows the base class's generic binding to this layout's binding type; the other
        // methods read views through it.
        binding = (ActivityMainBinding) dataBinding;
    }

    @Override
    protected void initListen() {
        // Capture runs only after camera permission is confirmed, because takePhoto binds
        // imageCapture to the camera.
        binding.ivWyjPz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(new String[]{Manifest.permission.CAMERA}, "需要您授权使用摄像头，用于开启望远镜", new AuthCallBack() {
                    @Override
                    public void onAuthSuccess() {
                        takePhoto();
                    }
                });

            }
        });

        // Request code 1 has no branch in onActivityResult; a new resolution is picked up instead
        // when onResume re-reads "fblValue".
        binding.ivWyjSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分辨率设置

                startActivityForResult(new Intent(MainActivity.this, WyjSetUpActivity.class), 1);
            }
        });

        binding.ivWyjLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "isSq" is only set once permission request 11 succeeds. Until then a tap asks
                // for permission, and the granted result starts the preview rather than the torch,
                // so the torch switches on a later tap.
                boolean isSq = getSharedPreferences("db", MODE_PRIVATE).getBoolean("isSq", false);
                if (isSq) {
                    toggleTorch();
                    return;
                }
                getPermiss1();

            }
        });

        // A plain click installs the touch listener, so the first tap only arms it; from then on
        // touches go through zoomAndFocus, whose ACTION_UP calls performClick and so reinstalls
        // the listener.
        binding.preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomAndFocus();
            }
        });

        binding.ivFd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(new String[]{Manifest.permission.CAMERA}, "需要您授权使用摄像头，用于开启望远镜", new AuthCallBack() {
                    @Override
                    public void onAuthSuccess() {
                        // The zoom slider popup is anchored to the button and shown without a
                        // dimmed background; its values reach the camera through
                        // setOnSeekBarBigListen below.
                        new XPopup.Builder(MainActivity.this)
                                .hasShadowBg(false)
                                .atView(binding.ivFd)
                                .asCustom(bigPopup)
                                .show();
                    }
                });

            }
        });

        binding.ivSetLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new XPopup.Builder(MainActivity.this)
                        .hasShadowBg(false)
                        .atView(binding.ivSetLight) // 依附于所点击的View，内部会自动判断在上方或者下方显示
                        .asCustom(popup)
                        .show();
            }
        });

        binding.ivQh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission(new String[]{Manifest.permission.CAMERA}, "需要您授权使用摄像头，用于开启望远镜", new AuthCallBack() {
                    @Override
                    public void onAuthSuccess() {
                        // Flipping isHz picks the other lens; preview() reads it when it rebinds
                        // at the saved resolution.
                        isHz = !isHz;
                        if (mProcessCameraProvider != null && mProcessCameraProvider.isBound(mPreview)) {
                            mProcessCameraProvider.unbindAll();
                        }
                        preview(leftFbl, rightFbl);
                    }
                });

            }
        });

        binding.ivSpy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SpyActivity.class));
            }
        });

        //亮度
        popup.setOnSeekBarListen(new LightPopup.OnSeekBarListen() {
            @Override
            public void setUp(int index) {
                // The slider index is handed to BrightnessUtil, which sets the system light level.
                BrightnessUtil.setSystemLight(index, MainActivity.this);
            }
        });
        //焦距
        bigPopup.setOnSeekBarBigListen(new BigPopup.OnSeekBarBigListen() {
            @Override
            public void setUpBig(float index) {
                // CameraX linear zoom runs from 0 for the widest view to 1 for the longest zoom;
                // mCameraControl must already be set by preview().
                mCameraControl.setLinearZoom(index);
            }

        });
    }


    /**
     * 触摸对焦
     */
    private void zoomAndFocus() {

        // Replaces any earlier touch listener on the preview: a press creates the pinch detector,
        // a release focuses at the lifted finger, and every other event feeds the detector.
        binding.preview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each gesture gets a detector, which the moves and second finger below feed.
                        scaleGestureDetector = new ScaleGestureDetector(MainActivity.this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                            @Override
                            public boolean onScale(@NonNull ScaleGestureDetector detector) {
                                // Scales the current zoom ratio by the pinch factor, e.g. ratio
                                // 2.0 with a factor of 1.1 asks for 2.2; a ratio that is not
                                // positive leaves the target at 0.
                                ZoomState zoomState = camera.getCameraInfo().getZoomState().getValue();
                                float oldZoomRatio = 0.0f;
                                if (zoomState.getZoomRatio() > 0) {
                                    oldZoomRatio = zoomState.getZoomRatio();
                                }
                                float newZoomRatio = oldZoomRatio * detector.getScaleFactor();
                                camera.getCameraControl().setZoomRatio(newZoomRatio);
                                return true;
                            }
                        });
                        break;
                    case MotionEvent.ACTION_UP:
                        // The factory maps view pixels onto the sensor surface by dividing by the
                        // view size, so a lift at (540, 960) on a 1080 by 1920 preview meters the
                        // centre.
                        MeteringPointFactory factory = new SurfaceOrientedMeteringPointFactory(binding.preview.getWidth(), binding.preview.getHeight());
                        MeteringPoint autoFocusPoint = factory.createPoint(event.getX(), event.getY());

                        try {
                            // Only autofocus is requested, and disableAutoCancel keeps that focus
                            // until the next focus action instead of letting it reset after a
                            // timeout.
                            camera.getCameraControl().startFocusAndMetering(new FocusMeteringAction.Builder(
                                    autoFocusPoint,
                                    FocusMeteringAction.FLAG_AF
                            ).disableAutoCancel().build());
                        } catch (Exception e) {
                            Log.d("ERROR", "cannot access camera", e);
                        }
                        // Fires the preview's click listener, which calls zoomAndFocus again;
                        // returning true marks the release as handled.
                        binding.preview.performClick();
                        return true;

                }
                // Events other than up also go to the pinch detector, and are left for other
                // handlers.
                scaleGestureDetector.onTouchEvent(event);
                return false;
            }

        });
    }


    //拿到权限后
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           @NonNull int[] grantResults) {
        // Request 1 starts the preview at a fixed 640 by 480 with the first background, request 2
        // only reports a denial, and request 11 comes from the torch button.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Background index 0 is used here whatever "position" holds.
                    binding.rlPhotoTop.setBackgroundResource(list.get(0));
                    binding.llBottom.setVisibility(View.VISIBLE);
                    binding.rlCam.setVisibility(View.VISIBLE);
                    binding.rlZnz.setVisibility(View.VISIBLE);

                    //cameraX
                    preview(640, 480);
                } else {
                    // 权限被拒绝
                    ToastUtils.showShort("拒绝授权将无法正常使用该功能!");
                }
                return;
            }
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限被授予
                } else {
                    // 权限被拒绝
                    ToastUtils.showShort("拒绝授权将无法正常使用该功能!");
                }
                return;
            }
            case 11:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // -1 means no background has been chosen, so index 0 is used.
                    int position = getSharedPreferences("db", MODE_PRIVATE).getInt("position", -1);
                    if (position != -1) {
                        binding.rlPhotoTop.setBackgroundResource(list.get(position));
                    } else {
                        binding.rlPhotoTop.setBackgroundResource(list.get(0));
                    }

                    //cameraX
                    preview(leftFbl, rightFbl);
                    // Saved only after the preview is bound, so later torch taps skip the
                    // permission request and onResume rebinds the camera.
                    getSharedPreferences("db", MODE_PRIVATE).edit().putBoolean("isSq", true).apply();
                } else {
                    // 权限被拒绝
                    ToastUtils.showShort("拒绝授权将无法正常使用该功能,请至权限中心打开本应用的相机访问权限");
                }
        }
    }


    private void requestCameraXPermiss() {
        // Only checks the permission and never asks for it; without the grant the bottom bar,
        // camera area and compass stay in their layout state.
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            int position = getSharedPreferences("db", MODE_PRIVATE).getInt("position", -1);
            if (position != -1) {
                binding.rlPhotoTop.setBackgroundResource(list.get(position));
            } else {
                binding.rlPhotoTop.setBackgroundResource(list.get(0));
            }

            //cameraX
            binding.rlZnz.setVisibility(View.VISIBLE);
            binding.rlCam.setVisibility(View.VISIBLE);
            binding.llBottom.setVisibility(View.VISIBLE);
            preview(leftFbl, rightFbl);
        }

    }


    private void takePhoto() {
        // Photos go to a "TestRecode" folder in the app's own external files area; mkdir creates
        // one level, since the parent comes from getExternalFilesDir.
        String photoPath = getExternalFilesDir("").getAbsolutePath() + File.separator + "TestRecode";
        File path = new File(photoPath);
        if (!path.exists()) {
            Boolean mkdir = path.mkdir();
            Log.e(TAG, "takePhoto: mkdir：" + mkdir);
        }
        // The current time in milliseconds names each file, so two captures in the same
        // millisecond would reuse one name.
        File photoFile = new File(path, System.currentTimeMillis() + ".jpg");
        if (!photoFile.exists()) {
            try {
                Boolean newFile = photoFile.createNewFile();
                Log.e(TAG, "takePhoto: newFile：" + newFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ImageCapture.OutputFileOptions outputFileOptions =
                new ImageCapture.OutputFileOptions.Builder(photoFile).build();
        // Adds imageCapture to the lens that matches isHz, next to the preview and analysis that
        // preview() bound, so the photo comes from the lens on screen.
        if (isHz) {
            mProcessCameraProvider.bindToLifecycle(MainActivity.this, CameraSelector.DEFAULT_BACK_CAMERA, imageCapture);
        } else {
            mProcessCameraProvider.bindToLifecycle(MainActivity.this, CameraSelector.DEFAULT_FRONT_CAMERA, imageCapture);
        }

        // Callbacks run on the main executor, so they can show toasts and rebind the camera
        // directly.
        imageCapture.takePicture(outputFileOptions, ContextCompat.getMainExecutor(MainActivity.this),
                new ImageCapture.OnImageSavedCallback() {
                    @Override
                    public void onImageSaved(ImageCapture.OutputFileResults outputFileResults) {
                        Log.e(TAG, "onImageSaved: " + outputFileResults);
                        Uri savedUri = outputFileResults.getSavedUri();
                        Log.e(TAG, "onImageSaved: " + savedUri);
                        // When no URI comes back, the file's own URI is used, and that value is
                        // only used here.
                        if (savedUri == null) {
                            savedUri = Uri.fromFile(photoFile);
                        }
                        //通知系统相册刷新
                        try {
                            // Copies the saved file into the system image store so it shows in the
                            // gallery; a missing file is logged and the success toast still
                            // follows.
                            MediaStore.Images.Media.insertImage(getContentResolver(),
                                    photoFile.getAbsolutePath(), photoFile.getName(), photoFile.getName());
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }

                        Toast.makeText(MainActivity.this, "拍摄成功", Toast.LENGTH_SHORT).show();
                        // Unbinding drops the capture use case, and preview() then builds a fresh
                        // imageCapture through initCamera for the next shot.
                        mProcessCameraProvider.unbindAll();
                        preview(leftFbl, rightFbl);
                    }

                    @Override
                    public void onError(ImageCaptureException exception) {
                        Log.e(TAG, "onError============: " + exception);
                    }
                });

    }


    private void preview(int width, int height) {

        // get() blocks until the provider is ready; any failure falls through to the catch below,
        // and the fields keep their old values.
        ListenableFuture<ProcessCameraProvider> processCameraProvider = ProcessCameraProvider.getInstance(this);

        try {
            mProcessCameraProvider = processCameraProvider.get();
            // Clears any earlier preview, analysis or capture binding before the new set is bound.
            mProcessCameraProvider.unbindAll();
            //第一步 预览的view
            mPreview = new Preview.Builder()
                    .setTargetResolution(new Size(width, height))
                    .build();
            // Frames are drawn into the layout's preview view.
            mPreview.setSurfaceProvider(binding.preview.getSurfaceProvider());
            //第二步 图像分析
            ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().build();
            // Each frame is closed at once; ImageAnalysis sends no new frame while one is held
            // open.
            imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(MainActivity.this), new ImageAnalysis.Analyzer() {
                @Override
                public void analyze(@NonNull ImageProxy image) {
                    image.close();
                }
            });

            if (isHz) {
                // The returned Camera is the source of the info, zoom state and control used by
                // the zoom, focus and torch handlers.
                camera = mProcessCameraProvider.bindToLifecycle(MainActivity.this, CameraSelector.DEFAULT_BACK_CAMERA, mPreview, imageAnalysis);
            } else {
                camera = mProcessCameraProvider.bindToLifecycle(MainActivity.this, CameraSelector.DEFAULT_FRONT_CAMERA, mPreview, imageAnalysis);
            }
            mCameraInfo = camera.getCameraInfo();
            zoomState = camera.getCameraInfo().getZoomState();
            mCameraControl = camera.getCameraControl();
            // imageCapture is rebuilt here but not bound; takePhoto binds it just before capture.
            initCamera();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        // Matches the registration in onResume, so orientation events stop while paused.
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The background is reapplied on each resume, so a choice made in another screen shows on
        // return.
        int position = getSharedPreferences("db", MODE_PRIVATE).getInt("position", -1);
        if (position != -1) {
            binding.rlPhotoTop.setBackgroundResource(list.get(position));
        } else {
            binding.rlPhotoTop.setBackgroundResource(list.get(0));
        }
        boolean isSq = getSharedPreferences("db", MODE_PRIVATE).getBoolean("isSq", false);
        if (isSq) {
            // Binds at the current size first; if "fblValue" is saved, e.g. "1280,720", the size
            // becomes 1280 by 720 and the camera is rebound with it.
            preview(leftFbl, rightFbl);
            String localValue = getSharedPreferences("db", MODE_PRIVATE).getString("fblValue", "");
            if (!localValue.isEmpty()) {
                String[] arr = localValue.split(",");
                leftFbl = Integer.parseInt(arr[0]);
                rightFbl = Integer.parseInt(arr[1]);
                mProcessCameraProvider.unbindAll();
                preview(leftFbl, rightFbl);
            }
        }
        // Azimuth readings come from the orientation sensor at game rate and drive
        // onSensorChanged.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);

    }

    @Override
    protected void initData() {
        //后台统计
        backgroundStatistics();
        //开屏广告
        if (InitAdConfig.isOpenFlag()) {
            if (!ResponseUtils.isVipUser()) {
                PlatFormAdUtil.getScreenAd(this, "", false);
            }
        }


    }

    /**
     * 后台统计
     */
    private void backgroundStatistics() {
        // Device registration and the login update run on the UI thread, and any exception they
        // throw is ignored.
        runOnUiThread(() -> {
            try {
                DeviceUtils.addDevice(this);
                ResponseUtils.updateLogin();
            } catch (Exception e) {
            }
        });
    }

    @Override
    protected void initView() {
        // Order matters: the popups must exist before their listeners are set, the sensor manager
        // before onResume registers with it, and list and the saved size before
        // requestCameraXPermiss reads them.
        initPopup();
        setDialogTheme();
        initSensor();
        initBgList();
        initLocalFbl();
        requestCameraXPermiss();
        refreshApp();
    }

    /**
     * 初始化传感器
     */
    private void initSensor() {
        sensorManager = ((SensorManager) getSystemService(Context.SENSOR_SERVICE));

    }

    private void initLocalFbl() {
        // The saved value holds width and height separated by a comma; an empty string keeps 640
        // by 480.
        String localValue = getSharedPreferences("db", MODE_PRIVATE).getString("fblValue", "");
        if (!localValue.isEmpty()) {
            String[] arr = localValue.split(",");
            leftFbl = Integer.parseInt(arr[0]);
            rightFbl = Integer.parseInt(arr[1]);
        }
    }

    private void initPopup() {
        popup = new LightPopup(this);
        bigPopup = new BigPopup(this);
    }

    private void initBgList() {
        list.add(R.drawable.telescope1);
        list.add(R.drawable.telescope2);
        //闪光灯
        mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            mCameraId = getCameraId();
        } catch (Throwable e) {
            Log.e(TAG, "Couldn't initialize.", e);
        }
    }


    private void initCamera() {
        // Capture favours quality over speed, fires the flash, and targets 640 by 480 whatever
        // size the preview uses.
        imageCapture = new ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setFlashMode(ImageCapture.FLASH_MODE_ON)
                .setTargetResolution(new Size(640, 480))
                .build();


    }

    /**
     * 更新app
     */
    private void refreshApp() {
        // Builds the version request from fixed app values and the channel saved under
        // "app_channel_no", then hands it to UpdateChecker.
        ReqVersion reqVersion = new ReqVersion();
        reqVersion.setAppId("YOUR_APP_ID");
        String channelNumber = SPUtils.getInstance().getString("app_channel_no", "Umeng");
        reqVersion.setChannelNumber(channelNumber);
        reqVersion.setAppCode("1.0.5");
        reqVersion.setPackageName("com.wellano.fdj");

        UpdateChecker checker = UpdateChecker.getInstance(MainActivity.this, reqVersion);
        checker.checkForUpdates();
    }

    /**
     * 主题设置
     */
    private void setDialogTheme() {
        // These are static settings of the dialog library, so they apply to every dialog it shows
        // afterwards.
        DialogSettings.use_blur = true;
        DialogSettings.style = DialogSettings.STYLE_IOS;
        DialogSettings.tip_theme = DialogSettings.THEME_DARK;
        DialogSettings.dialog_theme = DialogSettings.THEME_LIGHT;

    }

    //设置状态栏占位高度并启用沉浸式状态栏
    @Override
    protected void initStatusBarHeight() {
        // Sizes the spacer view to the status bar height so content starts below the transparent
        // bar.
        binding.statusBarMain.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this);
        ImmersionBar.with(this)
                .statusBarAlpha(0f)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 两次点击返回键退出应用
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses within 2000 ms exit: a press 1500 ms after the hint ends the
            // process, while one 2500 ms later shows the hint again and restarts the window.
            if (System.currentTimeMillis() - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                firstTime = System.currentTimeMillis();
                return true;
            } else {
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the share SDK first, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10 && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Log.d("aaaaa", "onActivityResult: ");
        }

        //登录
        if (requestCode == 1638 && data != null) {
            try {
                String resultKey = data.getStringExtra("resultKey");
                if (!StringUtils.isEmpty(resultKey)) {
                    ResponseUtils.setUserToken(resultKey);
                    ResponseUtils.setUserDataUpdate("1");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public boolean hasFlashlight() {
        // Reports only whether the device declares a camera flash, not which camera has it.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    private String getCameraId() throws CameraAccessException {
        // Returns the first id whose lens faces back and reports a flash; a null characteristic
        // counts as no, and null comes back if none match.
        String[] ids = mCameraManager.getCameraIdList();
        for (String id : ids) {
            CameraCharacteristics c = mCameraManager.getCameraCharacteristics(id);
            Boolean flashAvailable = c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            Integer lensDirection = c.get(CameraCharacteristics.LENS_FACING);
            if (flashAvailable != null && flashAvailable && lensDirection != null && lensDirection == CameraCharacteristics.LENS_FACING_BACK) {
                return id;
            }
        }
        return null;
    }


    public void setFlashlight(boolean enabled) {
        // Holds the activity's lock so the check and update of mFlashlightEnabled and the
        // CameraManager call happen together.
        synchronized (this) {
            if (mCameraId == null || !mTorchAvailable) {
                return;
            }
            if (mFlashlightEnabled != enabled) {
                mFlashlightEnabled = enabled;
                try {
                    mCameraManager.setTorchMode(mCameraId, enabled);
                } catch (CameraAccessException e) {
                    Log.e(TAG, "Couldn't set torch mode", e);
                }
            }
        }
    }


    /**
     * Creates a background HandlerThread and its Handler only when mHandler is null; synchronized
     * so two callers cannot both create one.
     */
    public synchronized void ensureHandler() {
        if (mHandler == null) {
            HandlerThread thread = new HandlerThread(TAG, 8);
            thread.start();
            mHandler = new Handler(thread.getLooper());
        }
    }

    /**
     * 闪光灯开关
     */
    private void toggleTorch() {
        // Reads the current torch LiveData value and asks for the opposite; mCameraInfo and
        // mCameraControl come from the last preview() bind.
        if (mCameraInfo.getTorchState().getValue() == TorchState.ON) {
            mCameraControl.enableTorch(false);
        } else {
            mCameraControl.enableTorch(true);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // 获取绕Z轴转过的角度
            float degree = event.values[0];
            // The azimuth is negated so the needle turns against the device heading; going from 10
            // to 30 degrees animates the image from -10 to -30.
            degree = -degree;
            RotateAnimation rotateAnimation = new RotateAnimation(
                    currentDegree,
                    degree,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);

            // Each 200 ms animation starts from currentDegree, so back-to-back readings chain
            // smoothly.
            rotateAnimation.setDuration(200);
            binding.ivZnz.startAnimation(rotateAnimation);
            currentDegree = degree;
        }


    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void getPermiss1() {
        // Code 11 sends the result to the branch in onRequestPermissionsResult that starts the
        // preview and saves "isSq".
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 11);
    }


}
