/*
 * Views of activity_zx filled by BaseBinding, including spin_kit and the list rv.
 */
package com.wellano.fdj.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public class ActivityZxBinding extends BaseBinding {
    public View statusBarZx;
    public View ivZxBack;
    public View spinKit;
    public RecyclerView rv;
}
