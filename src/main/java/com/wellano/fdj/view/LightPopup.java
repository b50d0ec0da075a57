/*
 * Attached popup with a vertical seek bar for brightness. On creation it reads the current
 * brightness through BrightnessUtil and shows it both as text and as the bar's starting position.
 * After that, each range change truncates the left thumb's progress to an int, displays it and
 * passes it to the listener's setUp. The listener must be registered before the user drags the
 * bar.
 */
package com.wellano.fdj.view;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.SeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.lxj.xpopup.core.AttachPopupView;
import com.wellano.fdj.R;
import com.wellano.fdj.ui.activity.MainActivity;
import com.wellano.fdj.util.BrightnessUtil;

/**
 * 亮度设置
 */
public class LightPopup extends AttachPopupView {
    private VerticalRangeSeekBar seekBar;
    private OnSeekBarListen mListen;
    private TextView tvProgress;
    private MainActivity activity;
    public LightPopup(@NonNull Context context) {
        super(context);
        // The cast requires a MainActivity context; any other Context type throws
        // ClassCastException.
        activity = (MainActivity) context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvProgress = findViewById(R.id.tv_progress);
        seekBar = findViewById(R.id.seekBar);
        int brightness = BrightnessUtil.getBrightness(getContext());
        tvProgress.setText(String.valueOf(brightness));
        // Seeding happens before the range listener is attached, so the initial position is never
        // sent back through setUp.
        seekBar.setProgress(brightness);
        Log.d("aaaaa", "brightness====: "+brightness);
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                SeekBar leftSeekBar = view.getLeftSeekBar();
                float progress = leftSeekBar.getProgress();
                // The int cast truncates, so a progress of 57.8 shows as 57.
                tvProgress.setText(String.valueOf((int)progress));
                // The listener gets the same truncated value that the label shows.
                mListen.setUp((int)progress);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    public void setOnSeekBarListen(OnSeekBarListen listen) {
        mListen = listen;
    }

    public interface OnSeekBarListen {
        void setUp(int value);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_light;
    }
}
