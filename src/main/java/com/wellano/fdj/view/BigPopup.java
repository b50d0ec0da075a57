/*
 * Attached popup with a vertical seek bar for zoom. On every range change it reads the left
 * thumb's progress, shows it with one decimal, and hands the raw float to the listener's setUpBig.
 * The listener must be registered before the bar can move, because the callback calls it directly.
 */
package com.wellano.fdj.view;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.lxj.xpopup.core.AttachPopupView;
import com.wellano.fdj.R;
import com.wellano.fdj.ui.activity.MainActivity;

import java.text.DecimalFormat;

/**
 * 放大镜
 */
public class BigPopup extends AttachPopupView {
    private OnSeekBarBigListen mListen;
    private VerticalRangeSeekBar mSeekBar;
    private TextView tvProgress;
    private MainActivity activity;

    public BigPopup(@NonNull Context context) {
        super(context);
        // The cast requires a MainActivity context; any other Context type throws
        // ClassCastException.
        activity = (MainActivity) context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvProgress = findViewById(R.id.tv_big_progress);
        mSeekBar = findViewById(R.id.seekBar_big);

        mSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                float progress = view.getLeftSeekBar().getProgress();
                // The "0.0" pattern keeps one decimal, so 3.14 shows as "3.1" and 2 shows as
                // "2.0".
                DecimalFormat df = new DecimalFormat("0.0");
                String s = df.format(progress);
                tvProgress.setText(s);
                // The listener receives the unformatted float, so the applied zoom can carry more
                // precision than the label shows.
                mListen.setUpBig(progress);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

    }

    public void setOnSeekBarBigListen(OnSeekBarBigListen listen) {
        mListen = listen;
    }

    public interface OnSeekBarBigListen {
        void setUpBig(float cameraZoom);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_big;
    }
}
