/*
 * Drives the scanner screen end to end under Robolectric. start() taps the home scan button,
 * builds CaptureActivity from the intent that was started, and fires surfaceCreated on the
 * preview's fake holder, so every test begins with the camera open and previewing. The tests then
 * read ViewfinderCamera's private camera by reflection and drive it through ShadowCamera with
 * autofocus callbacks and a preview frame that frame() builds. setUp closes the camera driver
 * first because the singleton outlives each test's activities. The second test follows the
 * manual-input button into MutiSearch_IputBarcode and checks the tracking query it starts, then
 * checks cancel.
 */
package com.jalvaza.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalvaza.web.model.zxing.CaptureActivity;
import com.jalvaza.web.mutisearch.MutiSearch_IputBarcode;
import com.jalvaza.web.ui.CPWebViewActivity;
import com.jalvaza.web.url.Url_NavigateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.time.Duration;

import unnamed.AppDatabase;
import unnamed.ViewfinderCamera;

/** The QR/barcode scanner (camera through its shadow) and the express-tracking entry. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// the camera singleton outlives a test's activities
		ViewfinderCamera.getInstance().closeDriver();
	}

	/** Opens the scanner from the home screen's scan button. */
	private CaptureActivity start() {
		Url_NavigateActivity home = StartAppTest.launchHome().get();
		// The click must come before the count check. One tap is expected to leave the stored
		// count at exactly "1".
		home.findViewById(R.id.widget_scaning_btn).performClick();
		// the tap is counted for the hourly upload of the two-code count (19)
		assertEquals("1", AppDatabase.getTowcodeClickCount(AppDatabase.getInstance(home).getDatabase(1)));
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
		// The activity is built from the recorded intent, so it sees exactly what the home screen
		// sent. setup() carries it through to resumed.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		ViewGroup root = root(capture);
		// the platform reports the preview surface as created
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) root.getChildAt(0)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return capture;
	}

	private static ViewGroup root(CaptureActivity capture) {
		// android.R.id.content holds the view passed to setContentView, and child 0 of it is the
		// inflated layout root. The tests index that root's children by position: 0 is the preview
		// and 2 is the manual-input button.
		return (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static Camera camera() throws Exception {
		// Reads the private field named "camera". If the field is renamed, this fails with
		// NoSuchFieldException rather than a compile error.
		Field f = ViewfinderCamera.class.getDeclaredField("camera");
		f.setAccessible(true);
		return (Camera) f.get(ViewfinderCamera.getInstance());
	}

	/** A preview frame (NV21: luminance first) with a QR code of the text in its middle. */
	private static byte[] frame(String text, Camera.Size size) throws Exception {
		// The code is a third of the shorter side, so a 640x480 preview gives a 160 px square.
		int side = Math.min(size.width, size.height) / 3;
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// An NV21 buffer holds w*h luminance bytes followed by w*h/2 chroma bytes. For 640x480
		// that is 307200 + 153600 = 460800 bytes.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(data, (byte) 255);
		// Centring uses the matrix's own width and height rather than side, because the writer may
		// return a matrix of a different size.
		int left = (size.width - code.getWidth()) / 2;
		int top = (size.height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// Dark modules are written only into the row-major luminance plane. With
					// 640x480 and a 160 px matrix, left is 240 and top is 160, so module (0,0)
					// lands at index 160*640+240 = 102640.
					data[(top + y) * size.width + left + x] = 0;
				}
			}
		}
		return data;
	}

	/** Job 8: preview under the viewfinder, autofocus re-armed, a decoded address is opened. */
	@Test
	public void scannedCodeIsOpened() throws Exception {
		CaptureActivity capture = start();
		Camera camera = camera();
		ShadowCamera shadow = shadowOf(camera);
		assertTrue(shadow.isPreviewing());
		// the viewfinder frames a centred square inside the preview
		View preview = root(capture).getChildAt(0);
		Rect frame = ViewfinderCamera.getInstance().getFramingRect();
		// The frame must be a non-empty square that lies inside the preview. Its centre may be off
		// by at most 1 px, which allows for integer halving.
		assertTrue(frame.width() > 0 && frame.width() == frame.height());
		assertTrue(new Rect(0, 0, preview.getWidth(), preview.getHeight()).contains(frame));
		assertEquals(preview.getWidth() / 2.0, frame.exactCenterX(), 1);
		assertEquals(preview.getHeight() / 2.0, frame.exactCenterY(), 1);

		// One autofocus request is pending, and delivering the success callback consumes it.
		// Advancing the main looper 1500 ms must then show a new request, which proves focusing
		// re-arms itself on a delay.
		assertTrue(shadow.hasRequestedAutoFocus());
		shadow.invokeAutoFocusCallback(true, camera);
		assertFalse(shadow.hasRequestedAutoFocus());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(shadow.hasRequestedAutoFocus());

		shadow.invokePreviewCallback(frame("www.example.com/qr", camera.getParameters().getPreviewSize()));
		Intent opened = shadowOf(capture).getNextStartedActivity();
		assertEquals(CPWebViewActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://www.example.com/qr", opened.getDataString());
		assertTrue(capture.isFinishing());
	}

	/** Job 9: the scanner's manual input opens express tracking; the number is queried; cancel closes. */
	@Test
	public void expressTrackingQueriesTheNumber() throws Exception {
		CaptureActivity capture = start();
		View manual = root(capture).getChildAt(2);
		// Because child 2 is found by position, checking its label guards against clicking the
		// wrong view after a layout change.
		assertEquals("手动输入\n", TestSupport.texts(manual));
		manual.performClick();
		Intent next = shadowOf(capture).getNextStartedActivity();
		MutiSearch_IputBarcode input = Robolectric.buildActivity(MutiSearch_IputBarcode.class, next).setup().get();
		((EditText) input.findViewById(R.id.editText_searchbarcode)).setText("1234567890");
		input.findViewById(R.id.button_dlsearch).performClick();
		Intent view = shadowOf(input).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The URL itself is passed as the failure message so a mismatch shows the full address.
		assertTrue(view.getDataString(), view.getDataString().startsWith("http://apitest.navsite.example/dh3g/kuaidi/queryapi?"));
		// The surrounding & characters require the number to be a whole parameter value, not a
		// prefix of a longer one.
		assertTrue(view.getDataString().contains("&i=1234567890&"));
		assertTrue(input.isFinishing());

		// A fresh activity is built from the same intent because the first one is already
		// finishing. The barcode image acts as cancel.
		input = Robolectric.buildActivity(MutiSearch_IputBarcode.class, next).setup().get();
		input.findViewById(R.id.imageview_barcode).performClick();
		assertTrue(input.isFinishing());
	}
}
