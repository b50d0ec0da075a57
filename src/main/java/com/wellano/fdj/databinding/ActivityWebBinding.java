/*
 * Views of activity_web that BaseBinding fills by id, including the LinearLayout from id ll.
 */
package com.wellano.fdj.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivityWebBinding extends BaseBinding {
    public View statusBarWeb;
    public View ivWebBlackBack;
    public TextView tvWebBlackMidTitle;
    public LinearLayout ll;
}
