// Stand-in for the device's cameras (a device: Robolectric's camera shadows): a back camera with
// a flash and a front camera. Capture requests are answered by EchoCaptureSessionShadow, and the
// images they give carry JPEG planes (JpegImageShadow).
package com.wellano.fdj.host;

import static android.hardware.camera2.CameraCharacteristics.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Range;
import android.util.Rational;
import android.util.Size;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

public class CameraStandIn {

    public static void install(Context context) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", characteristics(LENS_FACING_BACK, true));
        shadowOf(manager).addCamera("1", characteristics(LENS_FACING_FRONT, false));
    }

    static CameraCharacteristics characteristics(int facing, boolean flash) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = Shadow.extract(c);
        s.set(LENS_FACING, facing);
        // Both cameras report the LIMITED hardware level, the single BACKWARD_COMPATIBLE
        // capability and the same 4000x3000 active array; a real CameraManager reports each
        // device's own values.
        s.set(INFO_SUPPORTED_HARDWARE_LEVEL, INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        s.set(FLASH_INFO_AVAILABLE, flash);
        s.set(SENSOR_ORIENTATION, facing == LENS_FACING_BACK ? 90 : 270);
        s.set(SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        s.set(SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 8f);
        s.set(CONTROL_ZOOM_RATIO_RANGE, new Range<>(1f, 8f));
        s.set(REQUEST_AVAILABLE_CAPABILITIES, new int[]{REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        s.set(CONTROL_AF_AVAILABLE_MODES, new int[]{CONTROL_AF_MODE_OFF, CONTROL_AF_MODE_AUTO,
                CONTROL_AF_MODE_CONTINUOUS_PICTURE, CONTROL_AF_MODE_CONTINUOUS_VIDEO});
        s.set(CONTROL_AE_AVAILABLE_MODES, flash
                ? new int[]{CONTROL_AE_MODE_ON, CONTROL_AE_MODE_ON_AUTO_FLASH, CONTROL_AE_MODE_ON_ALWAYS_FLASH}
                : new int[]{CONTROL_AE_MODE_ON});
        s.set(CONTROL_AWB_AVAILABLE_MODES, new int[]{CONTROL_AWB_MODE_AUTO});
        s.set(CONTROL_MAX_REGIONS_AF, 1);
        s.set(CONTROL_MAX_REGIONS_AE, 1);
        s.set(CONTROL_MAX_REGIONS_AWB, 1);
        s.set(CONTROL_AE_COMPENSATION_RANGE, new Range<>(-4, 4));
        s.set(CONTROL_AE_COMPENSATION_STEP, new Rational(1, 2));
        @SuppressWarnings("unchecked")
        Range<Integer>[] fps = new Range[]{new Range<>(15, 30), new Range<>(30, 30)};
        s.set(CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, fps);
        StreamConfigurationMapBuilder b = StreamConfigurationMapBuilder.newBuilder();
        for (Size size : new Size[]{new Size(1920, 1080), new Size(1280, 720), new Size(640, 480), new Size(320, 240)}) {
            // HAL IMPLEMENTATION_DEFINED (PRIVATE), YUV and HAL BLOB (JPEG)
            for (int format : new int[]{0x22, ImageFormat.YUV_420_888, 0x21}) {
                b.addOutputSize(format, size);
            }
        }
        s.set(SCALER_STREAM_CONFIGURATION_MAP, b.build());
        return c;
    }
}
