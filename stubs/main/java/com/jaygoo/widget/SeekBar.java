// Stand-in for the RangeSeekBar library (not served by any registry here): a thumb and its value.
package com.jaygoo.widget;

public class SeekBar {
    float progress;

    public float getProgress() {
        return progress;
    }
}
