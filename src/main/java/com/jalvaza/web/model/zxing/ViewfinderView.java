/*
 * Draws the scanner overlay: it darkens everything outside the framing rectangle supplied by
 * ViewfinderCamera, then fills that rectangle either with a result bitmap or with a pulsing
 * horizontal line and dots for candidate points. Other code collects points through
 * addPossibleResultPoint between frames. Each onDraw hands the collected set over to
 * lastPossibleResultPoints, drawing the newest points large and opaque and the previous frame's
 * points small and half transparent. While no result bitmap is set, onDraw schedules its own
 * redraw of the frame region every 50 ms, which keeps the animation running; clearResultBitmap
 * switches back to this scanning mode.
 */
package com.jalvaza.web.model.zxing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.jalvaza.web.R;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import unnamed.ViewfinderCamera;

/**
 * 
 * 扫描对象的实时刷新取景的内置抽象画面图层控制模块
 *
 */
public final class ViewfinderView extends View {

  /**
   * Eight-step alpha cycle for the line; scannerAlpha indexes it and advances once per draw, so at
   * the 50 ms redraw delay one full pulse lasts 400 ms.
   */
  private static final int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};
  private static final long ANIMATION_DELAY = 50L;

  private final Paint paint;    //主画笔
  private Bitmap resultBitmap;
  private final int maskColor;  //用于扫描时枚举区域的主要颜色
  private final int resultColor;
  private final int frameColor;
  private final int laserColor;
  private final int resultPointColor;
  private int scannerAlpha;
  /**
   * Filled between draws and replaced by a fresh set each time it is drawn;
   * lastPossibleResultPoints then keeps that drawn set for one more frame, or is null if the frame
   * had no points.
   */
  private Collection possibleResultPoints;
  private Collection lastPossibleResultPoints;

  // This constructor is used when the class is built from an XML resource.
  public ViewfinderView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // 初始化画笔和基本参数
    paint = new Paint();
    Resources resources = getResources();
    maskColor = resources.getColor(R.color.viewfinder_mask);
    resultColor = resources.getColor(R.color.result_view);
    frameColor = resources.getColor(R.color.viewfinder_frame);
    laserColor = resources.getColor(R.color.viewfinder_laser);
    resultPointColor = resources.getColor(R.color.possible_result_points);
    scannerAlpha = 0;
    possibleResultPoints = new HashSet(5);
  }

  public void clearResultBitmap() {
    resultBitmap = null;
    invalidate();
  }

  public void addPossibleResultPoint(ResultPoint point) {
    possibleResultPoints.add(point);
  }

  /**
   * 显示页面刷新抽象取景界面图像，激光跟随移动。
   */
  @Override
  public void onDraw(Canvas canvas) {
    
	  // With no framing rectangle nothing is drawn and no delayed redraw is queued, so the
	  // animation only starts again after some other invalidate.
	  Rect frame = ViewfinderCamera.getInstance().getFramingRect();
	  
    if (frame == null) {
      return;
    }
    int width = canvas.getWidth();
    int height = canvas.getHeight();

    // 将视图中除扫描区域以外的其他区域置暗
    paint.setColor(resultBitmap != null ? resultColor : maskColor);
    
    //外部遮罩部分置暗
    canvas.drawRect(0, 0, width,  frame.top - 1, paint);
    // The four strips leave a one-pixel band around the frame unmasked, from frame.top - 1 to
    // frame.bottom + 1 vertically and frame.left - 1 to frame.right + 1 horizontally.
    canvas.drawRect(0, frame.top - 1 , frame.left - 1, frame.bottom + 1, paint);
    canvas.drawRect(frame.right + 1, frame.top - 1, width + 1, frame.bottom + 1, paint);
    canvas.drawRect(0, frame.bottom + 1, width, height + 1, paint);

    if (resultBitmap != null) {
      // Draw the opaque result bitmap over the scanning rectangle
      paint.setAlpha(0xFF);
      canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
    } else {

      paint.setColor(frameColor);

      // 画出正在上下移动的激光条,为移动扫描的可视效果
      paint.setColor(laserColor);
      // Example: with scannerAlpha 4 the line is drawn at alpha 255 and the index moves to 5;
      // after 7 it wraps to 0.
      paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
      scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
      // For a frame with top 100 and height 200, middle is 200 and the line covers y 199 to 202.
      int middle = frame.height() / 2 + frame.top;
      canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);
      
      // 画出可能的特征点
      Collection currentPossible = possibleResultPoints;
      Collection currentLast = lastPossibleResultPoints;
      // When no new points arrived, lastPossibleResultPoints becomes null, so the faded dots from
      // two frames back are not drawn again.
      if (currentPossible.isEmpty()) {
        lastPossibleResultPoints = null;
      } else {
        possibleResultPoints = new HashSet(5);
        lastPossibleResultPoints = currentPossible;
        paint.setAlpha(0xFF);
        paint.setColor(resultPointColor);
        Iterator iterator = currentPossible.iterator();
        float x = 0.0F;
		float y = 0.0F;
	    while (iterator.hasNext()) {
			ResultPoint point = (ResultPoint) iterator.next();
			x = point.getX();
			y = point.getY();
		    // Point coordinates are offset by the frame's top-left corner, so they are taken as
		    // relative to the framing rectangle.
		    canvas.drawCircle(frame.left + x, frame.top + y, 6.0F, paint);
		}
      }
      // currentLast was read before the handover above, so it is the set drawn as large dots on
      // the previous frame.
      if (currentLast != null) {
        paint.setAlpha(127);
        paint.setColor(resultPointColor);
        Iterator iterator = currentLast.iterator();
        float x = 0.0F;
		float y = 0.0F;
		while (iterator.hasNext()) {
	    	ResultPoint point = (ResultPoint) iterator.next();
	    	x = point.getX();
	    	y = point.getY();
		    canvas.drawCircle(frame.left + x, frame.top + y, 3.0F, paint);
		}
      }

      // 执行重绘，仅仅重绘取景界面显示部分
      postInvalidateDelayed(ANIMATION_DELAY,
              frame.left, frame.top,
              frame.right, frame.bottom);
    }
  }
}
