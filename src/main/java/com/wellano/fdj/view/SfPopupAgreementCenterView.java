/*
 * Centered consent popup for the user agreement and privacy policy. Two link texts open
 * WebActivity with a "url" key and a title extra. The finish text terminates the process. The
 * agree text checks the checkbox: when it is ticked, it stores agree=true in the "agree"
 * preferences and calls the listener's dismissAndToMain. Otherwise it animates the checkbox row
 * and shows a toast. The popup never dismisses itself, so closing it after consent is left to the
 * listener.
 */
package com.wellano.fdj.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.wellano.fdj.R;
import com.wellano.fdj.SfApp;
import com.wellano.fdj.ui.activity.WebActivity;

public class SfPopupAgreementCenterView extends CenterPopupView {
    private CheckBox checkBox;
    private LinearLayout ll;
    /**
     * Set through setDissAndExit; it must be set before the user can tap agree with the box
     * ticked.
     */
    private OnAgreeListen listen;
    public SfPopupAgreementCenterView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        initListen();
    }

    private void initListen() {
        findViewById(R.id.tv_ys).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the "app.privacy.url" string as the "url" extra, plus a title under
                // "ysorxy".
                getContext().startActivity(new Intent(getContext(),WebActivity.class)
                .putExtra("url","app.privacy.url").putExtra("ysorxy","隐私政策"));
            }
        });
        findViewById(R.id.tv_xy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same launch as the privacy link, but with the "app.protocol.url" string and its
                // own title.
                getContext().startActivity(new Intent(getContext(),WebActivity.class)
                .putExtra("url", "app.protocol.url").putExtra("ysorxy", "用户协议"));
            }
        });
        findViewById(R.id.tv_finish).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the entire process at once, not just this popup or its activity.
                System.exit(0);

            }
        });
        findViewById(R.id.tv_agree).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    // Consent is written to the "agree" file under the key "agree"; apply writes
                    // to disk asynchronously.
                    getContext().getSharedPreferences("agree",Context.MODE_PRIVATE).edit().putBoolean("agree",true).apply();
                    listen.dismissAndToMain();
                } else {
                    // Plays the ys_animal animation on the row that holds the checkbox, instead of
                    // moving on.
                    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ys_animal);
                    ll.startAnimation(animation);
                    // The toast uses the application-wide SfApp.context rather than the popup's
                    // own context.
                    Toast.makeText(SfApp.context, "请先同意用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView() {
        checkBox = findViewById(R.id.cb);
        ll = findViewById(R.id.ll_ys);
        TextView tvDesc = findViewById(R.id.tv_desc);
        // The description text comes from the agreement string resource, so it can change without
        // touching this class.
        String agreement = getContext().getResources().getString(R.string.agreement);
        tvDesc.setText(agreement);
    }
    public void setDissAndExit(OnAgreeListen listen) {
        this.listen = listen;
    }
    public interface OnAgreeListen {
        void dismissAndToMain();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_agreement_layout;
    }
}
