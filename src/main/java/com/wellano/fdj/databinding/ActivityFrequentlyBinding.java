/*
 * Views of activity_frequently, filled by BaseBinding from status_bar_frequently, iv_back and
 * tv_frequently.
 */
package com.wellano.fdj.databinding;

import android.view.View;
import android.widget.TextView;

public class ActivityFrequentlyBinding extends BaseBinding {
    public View statusBarFrequently;
    public View ivBack;
    public TextView tvFrequently;
}
