/*
 * Wraps one android.hardware.Camera, shared through a lazily created singleton. openDriver opens
 * the camera on a surface and records the view size, and startPreview and stopPreview keep the
 * previewing flag in step with the camera. Frame and autofocus requests are ignored unless the
 * camera is open and previewing, so callers must call openDriver and then startPreview first. The
 * framing rectangle is computed from the recorded view size and cached until the driver is
 * reopened or closed. getFramingRectInPreview scales a copy of that rectangle into preview-frame
 * pixels.
 */
package unnamed;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The camera of the scanner screen (CaptureActivity): opens android.hardware.Camera on the preview
 * surface, hands single preview frames to a callback, arms autofocus through AutoFocusCallbackImpl,
 * and gives the framing rectangle that ViewfinderView draws and the decoder reads.
 */
public final class ViewfinderCamera {
	private static ViewfinderCamera instance;

	private final AutoFocusCallbackImpl autoFocusCallback = new AutoFocusCallbackImpl();
	private Camera camera;
	private boolean previewing;
	private int viewWidth;
	private int viewHeight;
	private Rect framingRect;

	public static synchronized ViewfinderCamera getInstance() {
		if (instance == null) {
			instance = new ViewfinderCamera();
		}
		return instance;
	}

	/**
	 * Opens the camera on the holder's surface; width and height are the size of the preview view.
	 */
	public void openDriver(SurfaceHolder holder, int width, int height) throws IOException {
		// A second openDriver keeps the camera and surface already open and only takes the new
		// view size.
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
		}
		viewWidth = width;
		viewHeight = height;
		// Clearing the cache makes the next getFramingRect recompute the rectangle from the new
		// size.
		framingRect = null;
	}

	public void closeDriver() {
		if (camera != null) {
			// Stopping first also drops any pending one-shot frame callback before the camera is
			// released.
			stopPreview();
			camera.release();
			camera = null;
			framingRect = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to the callback, once.
	 */
	public void requestPreviewFrame(Camera.PreviewCallback callback) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(callback);
		}
	}

	/**
	 * Focuses once; the result reaches the handler as the message, 1500 ms later.
	 */
	public void requestAutoFocus(Handler handler, int message) {
		if (camera != null && previewing) {
			autoFocusCallback.setHandler(handler, message);
			try {
				camera.autoFocus(autoFocusCallback);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A centred square of 5/8 of the shorter side of the preview view, in view coordinates; null
	 * while the camera is closed.
	 */
	public Rect getFramingRect() {
		if (camera == null) {
			return null;
		}
		if (framingRect == null) {
			// For a 480 by 800 view: side = 480*5/8 = 300, left = (480-300)/2 = 90, top =
			// (800-300)/2 = 250. Multiplying before dividing matters, since 5/8 alone is 0 in
			// integer arithmetic.
			int side = Math.min(viewWidth, viewHeight) * 5 / 8;
			int left = (viewWidth - side) / 2;
			int top = (viewHeight - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}

	/**
	 * The framing rectangle in the pixels of a preview frame.
	 */
	public Rect getFramingRectInPreview() {
		// Works only while the camera is open, because getPreviewSize reads the camera's
		// parameters. The copy keeps the cached rectangle from being scaled.
		Rect rect = new Rect(getFramingRect());
		Camera.Size size = getPreviewSize();
		// With a 480-wide view and a 640-wide preview, left 90 becomes 90*640/480 = 120.
		rect.left = rect.left * size.width / viewWidth;
		rect.right = rect.right * size.width / viewWidth;
		rect.top = rect.top * size.height / viewHeight;
		rect.bottom = rect.bottom * size.height / viewHeight;
		return rect;
	}

	public Camera.Size getPreviewSize() {
		return camera.getParameters().getPreviewSize();
	}
}
