// Part of the camera stand-in (a device): an image that the ImageReader gives carries one plane
// holding a real JPEG of the reader's size, as a camera's JPEG stream does.
package com.wellano.fdj.host;

import android.media.ImageReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowNativeImageReaderSurfaceImage;

@Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false, shadowPicker = JpegImageShadow.Picker.class)
public class JpegImageShadow extends ShadowImageReader.ShadowSurfaceImage {
    @RealObject
    Object image;

    /**
     * The numPlanes and format arguments are ignored: every image gets one plane holding an
     * all-black JPEG, whereas a real YUV_420_888 image has three planes and a camera JPEG holds
     * the captured scene.
     */
    @Implementation
    protected Object nativeCreatePlanes(int numPlanes, int hardwareBufferFormat, long usage) throws Exception {
        ImageReader reader = org.robolectric.util.ReflectionHelpers.getField(image, "this$0");
        BufferedImage picture = new BufferedImage(reader.getWidth(), reader.getHeight(), BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(picture, "jpg", jpeg);
        Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
        Constructor<?> plane = planeClass.getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
        plane.setAccessible(true);
        Object planes = Array.newInstance(planeClass, 1);
        Array.set(planes, 0, plane.newInstance(image, 0, 0, ByteBuffer.wrap(jpeg.toByteArray())));
        return planes;
    }

    /** Under native graphics Robolectric's own shadow stays. */
    public static class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(JpegImageShadow.class, ShadowNativeImageReaderSurfaceImage.class);
        }
    }
}
