/*
 * Screen that shows either the stored FAQ text or a fixed message, chosen by an intent extra.
 * BaseActivity drives its setup, and only the back button is wired.
 */
package com.wellano.fdj.ui.activity;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.fdj.R;
import com.wellano.fdj.base.activity.BaseActivity;
import com.wellano.fdj.databinding.ActivityFrequentlyBinding;
import com.wellano.fdj.util.StatusBarUtils;

/**
 * Frequently asked questions: the text stored under "frequently" when frequentlyBoole is true.
 */
public class FrequentlyActivity extends BaseActivity {

    private ActivityFrequentlyBinding binding;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_frequently;
    }

    @Override
    protected void getBinding() {
        binding = (ActivityFrequentlyBinding) dataBinding;
    }

    @Override
    protected void initView() {
        // With the extra absent the default false applies and the fixed message is shown; the
        // stored text is used only when the caller sets frequentlyBoole to true.
        if (getIntent().getBooleanExtra("frequentlyBoole", false)) {
            binding.tvFrequently.setText(SPUtils.getInstance().getString("frequently"));
        } else {
            binding.tvFrequently.setText("暂无常见问题");
        }
    }

    @Override
    protected void initListen() {
        binding.ivBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initStatusBarHeight() {
        binding.statusBarFrequently.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this);
    }
}
