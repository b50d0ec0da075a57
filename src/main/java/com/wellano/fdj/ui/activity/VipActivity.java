/*
 * Screen that checks, once on creation, whether the stored VIP expiry lies in the future and, if
 * so, shows how many days remain. Only the back button is wired.
 */
package com.wellano.fdj.ui.activity;

import com.wellano.fdj.R;
import com.wellano.fdj.base.activity.BaseActivity;
import com.wellano.fdj.databinding.ActivityVipBinding;
import com.wellano.fdj.util.ResponseUtils;
import com.wellano.fdj.util.StatusBarUtils;

/**
 * Membership state of the signed-in user.
 */
public class VipActivity extends BaseActivity {

    private ActivityVipBinding binding;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void getBinding() {
        binding = (ActivityVipBinding) dataBinding;
    }

    @Override
    protected void initView() {
        if (ResponseUtils.isVipUser()) {
            // Days are rounded up, so an expiry 25 hours away shows 2; the value comes from
            // preferences and is not fetched here.
            binding.tvVipState.setText("你的会员还剩" + ResponseUtils.getExpiresDateDays() + "天");
        } else {
            binding.tvVipState.setText("您还不是会员哦~");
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
        binding.statusBarVip.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this);
    }
}
