// Stand-in for the XPopup library (not served by any registry here): a spinner and a title.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private final TextView title;

    public LoadingPopupView(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(context));
        title = new TextView(context);
        layout.addView(title);
        addView(layout);
    }

    @Override
    protected int getImplLayoutId() {
        return 0;
    }

    public LoadingPopupView setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    /** Dismisses after the delay, then runs the runnable. */
    public void delayDismissWith(long delay, Runnable runnable) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            dismiss();
            runnable.run();
        }, delay);
    }
}
