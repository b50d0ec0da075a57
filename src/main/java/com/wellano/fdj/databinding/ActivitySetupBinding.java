/*
 * Views of activity_setup that BaseBinding fills by id. Each field is named as the camel-case form
 * of its id (tvLoginOut from tv_login_out), and field types must match the views or the reflective
 * set fails.
 */
package com.wellano.fdj.databinding;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

public class ActivitySetupBinding extends BaseBinding {
    public View statusBarSetup;
    public View ivSetupBack;
    public View rlYszc;
    public View rlYhxy;
    public View llListPrivacy;
    public View llListSdk;
    public View rlQq;
    public TextView tvQq;
    public TextView tvEmail;
    public View rlClean;
    public TextView tvCache;
    public Switch switcher;
    public View rlVersion;
    public TextView tvVersion;
    public View llBah;
    public TextView tvBah;
    public View rlCancellation;
    public TextView tvLoginOut;
}
