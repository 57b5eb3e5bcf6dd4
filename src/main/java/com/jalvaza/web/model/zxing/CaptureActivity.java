/*
 * Runs a scan loop on the ViewfinderCamera singleton. onResume opens the camera at once if the
 * surface exists, and otherwise waits for surfaceCreated. initCamera then starts the preview, asks
 * for one frame and starts an autofocus cycle. Each frame goes to onPreviewFrame, which crops it
 * to previewRect and decodes it. A miss asks for the next frame, so frames are handled one at a
 * time, and a result ends the loop in handleDecode. While decoding, zxing passes candidate points
 * to foundPossibleResultPoint for the overlay, and onPause stops the focus cycle and closes the
 * camera.
 */
package com.jalvaza.web.model.zxing;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;
import com.jalvaza.web.R;
import com.jalvaza.web.mutisearch.MutiSearch_IputBarcode;
import com.jalvaza.web.ui.CPWebViewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.EnumMap;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.AppConfig;
import unnamed.AppState;
import unnamed.ChineseTextDetector;
import unnamed.ViewfinderCamera;

/**
 * 二维码/条码扫描: the camera preview with ViewfinderView over it. Preview frames are decoded
 * with zxing inside the framing rectangle; a decoded text is opened as the search box opens text
 * (an address as an http URL, other text as a search). "手动输入" opens MutiSearch_IputBarcode.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, Handler.Callback, ResultPointCallback, View.OnClickListener {

	/**
	 * This is the message code handed to requestAutoFocus and checked in handleMessage. onPause
	 * removes pending messages with it, which ends the focus cycle.
	 */
	private static final int AUTO_FOCUS = 1;

	private SurfaceView surfaceView;
	private ViewfinderView viewfinderView;
	/**
	 * True from surfaceCreated until surfaceDestroyed. onResume uses it to choose between opening
	 * the camera now and waiting for the holder callback.
	 */
	private boolean hasSurface = false;
	/**
	 * Dispatches to this activity's handleMessage, so each autofocus reply reaches handleMessage
	 * as an AUTO_FOCUS message.
	 */
	private final Handler handler = new Handler(this);
	/**
	 * One reader serves every frame. Its hints are set once in onCreate, and it is reset after
	 * each decode attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * The framing rectangle in preview-frame pixels. It is set by initCamera before the first
	 * frame is requested, and is used to crop frames and to scale result points.
	 */
	private Rect previewRect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preview frames come in the camera's landscape orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.capture);
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		findViewById(R.id.capture_manual_input).setOnClickListener(this);

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Registers this activity as zxing's point callback, so candidate points reach
		// foundPossibleResultPoint during each decode.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, this);
		reader.setHints(hints);
	}

	/**
	 * "手动输入": the tracking number is typed in MutiSearch_IputBarcode.
	 */
	public void onClick(View v) {
		AppState.barcodeSearchActive = true;
		// The scanner is not finished here, so Back from the input screen returns to the live
		// preview.
		startActivity(new Intent(this, MutiSearch_IputBarcode.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = surfaceView.getHolder();
		// After a pause the surface usually still exists, so the camera is reopened directly. The
		// first time through, the holder callback opens it later.
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pending focus messages are dropped before the camera closes, so handleMessage cannot ask
		// a closed driver to focus again.
		handler.removeMessages(AUTO_FOCUS);
		ViewfinderCamera.getInstance().closeDriver();
	}

	private void initCamera(SurfaceHolder holder) {
		ViewfinderCamera camera = ViewfinderCamera.getInstance();
		// Before the first layout the view reports 0, so the display size stands in. For example,
		// a width of 0 becomes widthPixels.
		int width = surfaceView.getWidth() > 0 ? surfaceView.getWidth() : getResources().getDisplayMetrics().widthPixels;
		int height = surfaceView.getHeight() > 0 ? surfaceView.getHeight() : getResources().getDisplayMetrics().heightPixels;
		try {
			// If opening fails, the method returns before previewRect is set and before any frame
			// or focus request, so the screen shows no decoding.
			camera.openDriver(holder, width, height);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Read only after openDriver succeeds and before the first frame request, because
		// onPreviewFrame crops every frame with it.
		previewRect = camera.getFramingRectInPreview();
		camera.startPreview();
		// Clears any result image left in the overlay before scanning starts.
		viewfinderView.clearResultBitmap();
		// Asks for a single frame; onPreviewFrame asks for the next one itself when nothing was
		// found.
		camera.requestPreviewFrame(this);
		camera.requestAutoFocus(handler, AUTO_FOCUS);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against a second surfaceCreated opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag changes here; the camera itself is released in onPause.
		hasSurface = false;
	}

	/**
	 * The autofocus result has come back: focus again.
	 */
	public boolean handleMessage(Message message) {
		// Other message codes are ignored but still reported as handled.
		if (message.what == AUTO_FOCUS) {
			ViewfinderCamera.getInstance().requestAutoFocus(handler, AUTO_FOCUS);
		}
		return true;
	}

	/**
	 * Decodes the framing rectangle of one preview frame; without a result the next frame is asked for.
	 */
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The size is read from the camera on every frame, so the raw buffer is always read with
		// the current preview dimensions.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Only previewRect is decoded. With a 1280x720 preview and a rectangle from (320,180) to
		// (960,540), the decoder sees a 640x360 region. The last argument keeps the image
		// unmirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				previewRect.left, previewRect.top, previewRect.width(), previewRect.height(), false);
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// The reset runs after both hits and misses, so no state from one frame carries into
			// the next.
			reader.reset();
		}
		if (result != null) {
			// On a hit no new frame is requested, which ends the loop; handleDecode then leaves
			// this screen.
			handleDecode(result.getText());
		} else {
			ViewfinderCamera.getInstance().requestPreviewFrame(this);
		}
	}

	/**
	 * A point of a possible code, from frame pixels to the view's framing rectangle.
	 */
	public void foundPossibleResultPoint(ResultPoint point) {
		Rect frame = ViewfinderCamera.getInstance().getFramingRect();
		// A null frame rectangle drops the point. Points are relative to the cropped region, so
		// they are only scaled. For example, x 320 in a 640-wide rectangle with a 480-wide frame
		// becomes 320*480/640 = 240.
		if (frame != null) {
			viewfinderView.addPossibleResultPoint(new ResultPoint(point.getX() * frame.width() / previewRect.width(),
					point.getY() * frame.height() / previewRect.height()));
		}
	}

	private void handleDecode(String text) {
		text = text.trim();
		Uri uri = null;
		try {
			if (ChineseTextDetector.containsChinese(text) || !Pattern.compile("[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)",
					Pattern.CASE_INSENSITIVE).matcher(text).find()) {
				// The trimmed text is URL-encoded as UTF-8 and appended as the k parameter. For
				// example, "ab c" becomes "ab+c".
				uri = Uri.parse(AppConfig.searchUrl + AppConfig.channelCode + "&k=" + URLEncoder.encode(text, "UTF-8"));
			} else if (text.startsWith("http://") || text.startsWith("https://")) {
				// Text that already has a scheme is used as it stands.
				uri = Uri.parse(text);
			} else {
				uri = Uri.parse("http://" + text);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(this, CPWebViewActivity.class);
		intent.setData(uri);
		startActivity(intent);
		// The scanner closes after handing off, so Back from the web page does not come back to
		// it; the camera is released in onPause.
		finish();
	}
}
