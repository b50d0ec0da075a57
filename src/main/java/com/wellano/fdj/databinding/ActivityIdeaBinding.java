/*
 * Views of activity_idea that BaseBinding fills by id, such as et_idea and tv_submit.
 */
package com.wellano.fdj.databinding;

import android.view.View;
import android.widget.EditText;

public class ActivityIdeaBinding extends BaseBinding {
    public View statusBarIdea;
    public View ivBack;
    public EditText etIdea;
    public View tvSubmit;
}
