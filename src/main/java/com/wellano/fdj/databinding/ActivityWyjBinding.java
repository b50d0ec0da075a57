/*
 * Views of activity_wyj that BaseBinding fills by id, each field named as the camel-case form of
 * its id; ivUserHeard, for instance, needs a view with id iv_user_heard.
 */
package com.wellano.fdj.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivityWyjBinding extends BaseBinding {
    public View statusBarMy;
    public View ivBack;
    public View llLogin;
    public ImageView ivUserHeard;
    public TextView tvUserName;
    public ImageView ivSmartVip;
    public TextView tvShengTime;
    public View rlGoVip;
    public View rlFbl;
    public View rlSmjj;
    public View rlZx;
    public TextView tvIdea;
    public TextView tvZskf;
    public TextView tvCjwt;
    public View rlSetup;
}
