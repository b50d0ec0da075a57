// Stand-in for the maker's framework (not served by any registry here), written from its callers.
package com.zsxf.framework.util.PackerNg;

import android.content.Context;

import java.util.zip.ZipFile;

public class PackerNg {

    /** The channel written into the installed apk's zip comment; empty when there is none. */
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
