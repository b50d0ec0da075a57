// Stand-in for the kongzue dialog library (not served by any registry here): the tip shows as a
// toast; time and type are not told apart.
package com.kongzue.dialog.v2;

import android.content.Context;
import android.widget.Toast;

public class TipDialog {

    public static void show(Context context, String tip, int howLong, int type) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }
}
