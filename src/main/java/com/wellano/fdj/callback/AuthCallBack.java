/*
 * Callback that requestPermission runs when every requested permission is already granted.
 */
package com.wellano.fdj.callback;

public interface AuthCallBack {
    void onAuthSuccess();
}
