// Stand-in for the prompt library (not served by any registry here): the app only sets it up.
package me.leefeng.promptlibrary;

import android.app.Activity;

public class PromptDialog {
    private long animDuration;

    public PromptDialog(Activity activity) {
    }

    public PromptDialog setViewAnimDuration(long duration) {
        animDuration = duration;
        return this;
    }
}
