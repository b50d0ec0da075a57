/*
 * Views of activity_spy, including the LevelView bound from id my_view.
 */
package com.wellano.fdj.databinding;

import android.view.View;
import com.wellano.fdj.view.LevelView;

public class ActivitySpyBinding extends BaseBinding {
    public View statusBarSpy;
    public View ivBack;
    public LevelView myView;
}
