// Stand-in for the XPopup library (not served by any registry here): a popup is its layout shown
// in a dialog window; onCreate runs once, at the first show.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    private boolean hasShadowBg = true;
    private boolean dismissOnBackPressed = true;
    private View atView;
    private boolean created;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    public void setUp(boolean hasShadowBg, boolean dismissOnBackPressed, View atView) {
        this.hasShadowBg = hasShadowBg;
        this.dismissOnBackPressed = dismissOnBackPressed;
        this.atView = atView;
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                inflate(getContext(), getImplLayoutId(), this);
            }
            onCreate();
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        // Dialog.setCancelable(false) also stops outside taps closing it, unlike XPopup, where
        // dismissOnBackPressed affects only the back key.
        dialog.setCancelable(dismissOnBackPressed);
        Window window = dialog.getWindow();
        if (!hasShadowBg) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // Any popup here sits below atView, unlike XPopup, where a centre popup ignores it.
        if (atView != null) {
            int[] location = new int[2];
            atView.getLocationOnScreen(location);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.x = location[0];
            lp.y = location[1] + atView.getHeight();
            window.setAttributes(lp);
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
