// Part of the Robolectric host: its legacy ImageDecoder lacks the file entry that SDK 35 calls
// (MediaStore.Images.Media.insertImage decodes the photo through it); this reads its file as a
// stream, which Robolectric decodes.
package com.wellano.fdj.host;

import android.graphics.ImageDecoder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowNativeImageDecoder;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.util.ReflectionHelpers;

@Implements(value = ImageDecoder.class, isInAndroidSdk = false, shadowPicker = FileImageDecoderShadow.Picker.class)
public class FileImageDecoderShadow extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) throws IOException {
        File file = ReflectionHelpers.getField(src, "mFile");
        return nCreate(new FileInputStream(file), new byte[16 * 1024], preferAnimation, src);
    }

    /** Under native graphics Robolectric's own shadow stays. */
    public static class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(FileImageDecoderShadow.class, ShadowNativeImageDecoder.class);
        }
    }
}
