// Part of the camera stand-in (a device): every capture request gets one TotalCaptureResult echoing
// its settings, and a frame for each ImageReader it targets.
package com.wellano.fdj.host;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.TotalCaptureResultBuilder;
import org.robolectric.util.ReflectionHelpers;

/** Replaces Robolectric's capture-session shadow: every request gets one TotalCaptureResult echoing its settings. */
@Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
public class EchoCaptureSessionShadow extends ShadowCameraCaptureSessionImpl {
  static final AtomicInteger results = new AtomicInteger();
  static final Map<String, CaptureResult.Key<?>> RESULT_KEYS = new HashMap<>();
  static {
    for (Field f : CaptureResult.class.getFields())
      if (Modifier.isStatic(f.getModifiers()) && f.getType() == CaptureResult.Key.class)
        try { CaptureResult.Key<?> k = (CaptureResult.Key<?>) f.get(null); RESULT_KEYS.put(k.getName(), k); } catch (Exception ignored) {}
  }
  @RealObject CameraCaptureSession session;
  static final java.util.concurrent.ScheduledExecutorService TICK = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r, "echo-tick"); t.setDaemon(true); return t; });
  public static volatile boolean afLocked;
  java.util.concurrent.ScheduledFuture<?> repeating;

  void repeat(CaptureRequest r, CameraCaptureSession.CaptureCallback cb, Executor ex) {
    stopRepeating();
    repeating = TICK.scheduleAtFixedRate(() -> fire(r, cb, ex), 0, 33, java.util.concurrent.TimeUnit.MILLISECONDS);
  }

  /**
   * A frame for every ImageReader target (Robolectric's ImageReader surface fires onImageAvailable on unlockCanvasAndPost).
   * Returns the timestamp that the reader gives the frame (its image count), or the clock's when no reader is targeted,
   * so that the capture result and the image match.
   */
  static long produceFrames(CaptureRequest r) {
    long ts = System.nanoTime();
    Object set = ReflectionHelpers.getField(r, "mSurfaceSet");
    for (Object o : (java.util.Collection<?>) set) {
      android.view.Surface sf = (android.view.Surface) o;
      if (!sf.getClass().getName().contains("ImageReader")) continue;
      try {
        sf.unlockCanvasAndPost(sf.lockCanvas(null));
        ts = ((java.util.concurrent.atomic.AtomicLong) ReflectionHelpers.getField(ReflectionHelpers.getField(sf, "this$0"), "imageCount")).get();
      } catch (Throwable t) { android.util.Log.w("Echo", "frame failed: " + t); }
    }
    return ts;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  static TotalCaptureResult echo(CaptureRequest r, long ts) {
    TotalCaptureResultBuilder b = TotalCaptureResultBuilder.newBuilder();
    for (CaptureRequest.Key<?> k : r.getKeys()) {
      CaptureResult.Key rk = RESULT_KEYS.get(k.getName());
      Object v = r.get(k);
      if (rk != null && v != null) try { b.set(rk, v); } catch (Throwable ignored) {}
    }
    Integer trig = r.get(CaptureRequest.CONTROL_AF_TRIGGER), fm = r.get(CaptureRequest.FLASH_MODE);
    if (trig != null && trig != 0) android.util.Log.d("Echo", "AF trigger " + trig + " tag=" + r.getTag() + " afMode=" + r.get(CaptureRequest.CONTROL_AF_MODE));
    if (trig != null && trig == CaptureRequest.CONTROL_AF_TRIGGER_START) afLocked = true;
    if (trig != null && trig == CaptureRequest.CONTROL_AF_TRIGGER_CANCEL) afLocked = false;
    // The AF state jumps straight to FOCUSED_LOCKED on a start trigger and otherwise reads
    // PASSIVE_FOCUSED, whatever the AF mode, and AE and AWB always read CONVERGED, whereas a real
    // camera passes through its scanning states first.
    b.set(CaptureResult.CONTROL_AF_STATE, afLocked
        ? CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED : CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED);
    b.set(CaptureResult.CONTROL_AE_STATE, CaptureResult.CONTROL_AE_STATE_CONVERGED);
    b.set(CaptureResult.CONTROL_AWB_STATE, CaptureResult.CONTROL_AWB_STATE_CONVERGED);
    b.set(CaptureResult.FLASH_STATE, fm != null && fm == CaptureRequest.FLASH_MODE_TORCH
        ? CaptureResult.FLASH_STATE_FIRED : CaptureResult.FLASH_STATE_READY);
    b.set(CaptureResult.SENSOR_TIMESTAMP, ts);
    TotalCaptureResult res = b.build();
    ReflectionHelpers.setField(CaptureResult.class, res, "mRequest", r);
    return res;
  }

  void fire(CaptureRequest r, CameraCaptureSession.CaptureCallback cb, Executor ex) {
    // With no callback nothing happens, not even a frame for the ImageReader targets, whereas a
    // real session still fills its target surfaces.
    if (cb == null) return;
    ex.execute(() -> {
      long ts = produceFrames(r);
      cb.onCaptureStarted(session, r, ts, results.get());
      cb.onCaptureCompleted(session, r, echo(r, ts));
      results.incrementAndGet();
    });
  }
  static Executor of(Handler h) { return h == null ? Runnable::run : h::post; }

  /**
   * Each of these returns the sequence id 1 every time and none calls onCaptureSequenceCompleted,
   * whereas the platform gives each request or burst a new id and reports the sequence's end.
   */
  @Implementation protected int setRepeatingRequest(CaptureRequest r, CameraCaptureSession.CaptureCallback cb, Handler h) { repeat(r, cb, of(h)); return 1; }
  @Implementation protected int setSingleRepeatingRequest(CaptureRequest r, Executor e, CameraCaptureSession.CaptureCallback cb) { repeat(r, cb, e); return 1; }
  @Implementation protected int capture(CaptureRequest r, CameraCaptureSession.CaptureCallback cb, Handler h) { fire(r, cb, of(h)); return 1; }
  @Implementation protected int captureSingleRequest(CaptureRequest r, Executor e, CameraCaptureSession.CaptureCallback cb) { fire(r, cb, e); return 1; }
  @Implementation protected int captureBurst(List<CaptureRequest> rs, CameraCaptureSession.CaptureCallback cb, Handler h) { rs.forEach(r -> fire(r, cb, of(h))); return 1; }
  @Implementation protected int captureBurstRequests(List<CaptureRequest> rs, Executor e, CameraCaptureSession.CaptureCallback cb) { rs.forEach(r -> fire(r, cb, e)); return 1; }
  @Implementation protected void stopRepeating() { if (repeating != null) repeating.cancel(false); }
  @Implementation protected void close() { stopRepeating(); super.close(); }
  /**
   * Empty here, so the repeating request keeps firing, while the platform's abortCaptures discards
   * pending captures and clears the repeating request too.
   */
  @Implementation protected void abortCaptures() {}
}
