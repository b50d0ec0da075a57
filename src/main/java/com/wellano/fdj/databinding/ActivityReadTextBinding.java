/*
 * Views of activity_read_text filled by BaseBinding, including the RichEditor from id rich_editor.
 */
package com.wellano.fdj.databinding;

import android.view.View;
import android.widget.TextView;
import jp.wasabeef.richeditor.RichEditor;

public class ActivityReadTextBinding extends BaseBinding {
    public View statusBarRead;
    public View ivReadBack;
    public TextView tvReadTitle;
    public RichEditor richEditor;
}
