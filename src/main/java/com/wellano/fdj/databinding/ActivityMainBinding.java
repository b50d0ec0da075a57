/*
 * Views of activity_main that BaseBinding fills by snake-case id, so preview binds id preview and
 * ivWyjPz binds iv_wyj_pz; renaming a field means renaming its id.
 */
package com.wellano.fdj.databinding;

import android.view.View;
import androidx.camera.view.PreviewView;

public class ActivityMainBinding extends BaseBinding {
    public View statusBarMain;
    public View rlPhotoTop;
    public PreviewView preview;
    public View rlZnz;
    public View ivZnz;
    public View ivWyjSet;
    public View ivWyjLight;
    public View ivSpy;
    public View rlCam;
    public View ivWyjPz;
    public View llBottom;
    public View ivFd;
    public View ivSetLight;
    public View ivQh;
}
