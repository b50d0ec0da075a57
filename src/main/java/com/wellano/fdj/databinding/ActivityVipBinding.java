/*
 * Views of activity_vip, including tv_vip_state, where VipActivity writes the membership state.
 */
package com.wellano.fdj.databinding;

import android.view.View;
import android.widget.TextView;

public class ActivityVipBinding extends BaseBinding {
    public View statusBarVip;
    public View ivBack;
    public TextView tvVipState;
}
