/*
 * Rotates an AutoTextView about its horizontal axis while sliding it vertically, using a Camera
 * for the 3D step. initialize must run first, since it creates the camera and takes half the view
 * size as the pivot.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.jalvaza.web.view.AutoTextView;

public final class FlipAnimation extends Animation {
	private Camera camera;
	private final float fromDegrees;
	private final float toDegrees;
	private final boolean reverse;
	private final boolean forward;
	private float pivotX;
	private float pivotY;
	final AutoTextView textView;

	public FlipAnimation(AutoTextView autoTextView, float from, float to,
			boolean forward, boolean reverse) {
		this.textView = autoTextView;
		this.fromDegrees = from;
		this.toDegrees = to;
		// Crossed on purpose: the third flag (true for AutoTextView's incoming views) picks the
		// translation that ends in place, the fourth the direction, shared by an in/out pair.
		this.reverse = forward;
		this.forward = reverse;
	}

	protected final void applyTransformation(float time, Transformation transformation) {
		// The angle is linear in time: going from 0 to 90, time 0.5 gives 45.
		float degrees = fromDegrees
				+ ((toDegrees - fromDegrees) * time);
		float translateCenterX = pivotX;
		float translateCenterY = pivotY;
		Camera camera = this.camera;
		int onFirstHalf;

		if (forward) {
			onFirstHalf = 1;
		} else {
			onFirstHalf = -1;
		}

		Matrix matrix = transformation.getMatrix();
		camera.save();

		// With a height of 100, pivotY is 50. The reverse branch moves from -50 to 0 times the
		// sign and ends in place, while the other moves from 0 to 50 and ends half a height away.
		if (reverse) {
			camera.translate(0.0f, pivotY * (time - 1) * onFirstHalf, 0.0f);
		} else {
			camera.translate(0.0f, pivotY * time * onFirstHalf, 0.0f);
		}

		camera.rotateX(degrees);
			camera.getMatrix(matrix);
			camera.restore();
			// Shifting to the origin first and back afterward makes the rotation turn about the
			// view center.
			matrix.preTranslate(-translateCenterX, -translateCenterY);
			matrix.postTranslate(translateCenterX, translateCenterY);
	}

	public final void initialize(int one, int two, int three, int four) {
		super.initialize(one, two, three, four);
		camera = new Camera();
		pivotY = (textView.getHeight() / 2);
		pivotX = (textView.getWidth() / 2);
	}
}
