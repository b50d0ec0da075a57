/*
 * Views of activity_jj that BaseBinding fills by id, including the picker list rv.
 */
package com.wellano.fdj.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public class ActivityJjBinding extends BaseBinding {
    public View statusBarJj;
    public View ivBack;
    public RecyclerView rv;
}
