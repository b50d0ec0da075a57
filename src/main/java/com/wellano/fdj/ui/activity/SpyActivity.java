/*
 * Reads the orientation sensor between onResume and onPause and turns its two tilt angles into a
 * bubble offset inside the background view. initView obtains the SensorManager. onResume registers
 * this activity as listener and onPause unregisters it, so readings arrive only while the screen
 * is in front. Each reading computes a target position, and isContain accepts it only if the
 * bubble centre stays strictly inside the circle. postInvalidate then redraws the view.
 */
package com.wellano.fdj.ui.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;

import com.wellano.fdj.R;
import com.wellano.fdj.base.activity.BaseActivity;
import com.wellano.fdj.databinding.ActivitySpyBinding;
import com.wellano.fdj.util.StatusBarUtils;

/**
 * Spirit level: orientation angles move a bubble inside a round background view, and a tilt that
 * would take it to or past the round edge leaves it where it was.
 */
public class SpyActivity extends BaseActivity implements SensorEventListener {

    private ActivitySpyBinding binding;
    /**
     * Tilt in degrees at which the bubble's offset reaches the background's edge; beyond it the
     * position is pinned to that edge.
     */
    public static final int MAX_ANGLE = 30;//最大角度
    private SensorManager sensorManager;//传感器

    @Override
    protected void getBinding() {
        binding = (ActivitySpyBinding) dataBinding;
    }

    @Override
    protected void initListen() {
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // sensorManager must be set here before the first onResume, which registers the listener
        // on it.
        initSensor();
    }

    @Override
    protected void initStatusBarHeight() {
        ViewGroup.LayoutParams layoutParams = binding.statusBarSpy.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
    }

    private void initSensor() {
        // 初始化传感器服务
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        // SENSOR_DELAY_GAME asks for frequent updates so the bubble follows the tilt smoothly.
        super.onResume();
        // 为系统的方向传感器注册监听器
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onPause() {
        // 取消注册
        sensorManager.unregisterListener(this);
        // Unregistering before super.onPause stops readings while the activity is not in front.
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        int sensorType = event.sensor.getType();
        // values[0]:X轴，values[1]：Y轴，values[2]：Z轴
        float z = values[2];
        // For TYPE_ORIENTATION, values[2] is roll and drives the horizontal offset, while
        // values[1] is pitch and drives the vertical one.
        float x = values[1];

        if (sensorType == Sensor.TYPE_ORIENTATION) {

            // Both sizes are ints, so the halving truncates: back 301 and bubble 60 give startX
            // 120, not 120.5.
            float startX = (binding.myView.back.getWidth() - binding.myView.bubble.getWidth()) / 2;
            float startY = (binding.myView.back.getHeight() - binding.myView.bubble.getHeight()) / 2;

            /* 根据Y轴的倾斜角度,计算控件X轴应该移动的位置 */
            float endX;
            // Linear within ±MAX_ANGLE: with back 300, bubble 60 and z 15, 120 + 120 * 15 / 30
            // gives endX 180. At ±30 endX reaches an edge, which isContain drops.
            if (Math.abs(z) <= MAX_ANGLE) {// X轴的属性动画区间

                /* 以背景中心减去半个小球宽度的位置作为起始位置 */
                endX = startX + (int) ((binding.myView.back.getWidth() - binding.myView.bubble.getWidth()) / 2 * z / MAX_ANGLE);
            } else {
                // The pinned edge positions are never accepted by isContain, so beyond ±MAX_ANGLE
                // the bubble keeps its last accepted place.
                if (z < -MAX_ANGLE) { // 左偏右偏的极限值
                    endX = 0;
                } else {
                    endX = binding.myView.back.getWidth() - binding.myView.bubble.getWidth();
                }
            }

            /* 根据X轴的倾斜角度,计算控件Y轴应该移动的位置 */
            float endY;
            if (Math.abs(x) <= MAX_ANGLE) {
                // With height 300, bubble 60 and x = -15, this gives 120 + (int)(120 * -15 / 30) =
                // 60, moving the bubble up.
                endY = startY + (int) ((binding.myView.back.getHeight() - binding.myView.bubble.getHeight()) / 2 * x / MAX_ANGLE);
            } else {
                if (x > MAX_ANGLE) { // 前倾后倾的极限值
                    endY = binding.myView.back.getHeight() - binding.myView.bubble.getHeight();
                } else {
                    endY = 0;
                }
            }

            // A rejected target leaves bubbleX and bubbleY unchanged, but the view is still
            // redrawn.
            if (isContain(endX, endY)) {
                binding.myView.bubbleX = endX;
                binding.myView.bubbleY = endY;
            }
            binding.myView.postInvalidate();
        }
    }

    /**
     * 可变范围是否触碰圆圈边缘
     */
    private boolean isContain(float endX, float endY) {
        //小球中心X点
        float bubbleCircleX = endX + binding.myView.bubble.getWidth() / 2;
        //小球中心Y点
        float bubbleCircleY = endY + binding.myView.bubble.getHeight() / 2;
        //背景圆的中心X点
        float backCircleX = binding.myView.back.getWidth() / 2;
        //背景圆的中心Y点
        float backCircleY = binding.myView.back.getHeight() / 2;
        //两点之间的距离
        float distance = (float) Math.sqrt((bubbleCircleX - backCircleX) * (bubbleCircleX - backCircleX) + (bubbleCircleY - backCircleY) * (bubbleCircleY - backCircleY));

        // Only widths set the radius, so a round background is assumed. Example with back 300 and
        // bubble 60: the radius is 120, target (200,200) has its centre 113.1 away and is kept,
        // and target (210,210) is 127.3 away and dropped.
        if (distance < (binding.myView.back.getWidth() - binding.myView.bubble.getWidth()) / 2) {
            return true;
        }
        return false;

    }
    /**
     * Required by SensorEventListener; accuracy changes do not affect the bubble.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_spy;
    }
}
