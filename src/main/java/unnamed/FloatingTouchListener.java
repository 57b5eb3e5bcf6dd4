/*
 * Handles touches on the floating button. A press records where the window and the finger are,
 * highlights the icon, and, unless paused, schedules the service's active task as a long press. A
 * move drags the window once the finger leaves the touch slop. A release is treated as a tap, a
 * fling or a drop. All window state lives in FloatingWindowService and is reached through its
 * static accessors. A fling sends message 3 to the service's handler, and the returned drag flag
 * decides whether the event is consumed.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.jalvaza.web.R;
import com.jalvaza.web.service.FloatingWindowService;

public final class FloatingTouchListener
  implements View.OnTouchListener
{
  /**
   * Raw screen coordinates of the finger at ACTION_DOWN, compared with later events to tell a tap
   * from a drag.
   */
  private float[] downPos;
  final FloatingWindowService service;
  /**
   * Created lazily when null; only the fling branch recycles it and sets it back to null.
   */
  private VelocityTracker velocityTracker;
  /**
   * Window x and y at ACTION_DOWN, restored when the release turns out to be a tap.
   */
  private int[] windowPos;

  public FloatingTouchListener(FloatingWindowService service)
  {
    this.windowPos = new int[2];
    this.downPos = new float[2];
    this.service = service;
    this.downPos[0] = 0.0F;
    this.downPos[1] = 0.0F;
    this.windowPos[0] = 0;
    this.windowPos[1] = 0;
  }

  public final boolean onTouch(View v, MotionEvent event)
  {
    if (this.velocityTracker == null)
      this.velocityTracker = VelocityTracker.obtain();
    this.velocityTracker.addMovement(event);
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      // Clears the drag flag and removes pending messages 1 and 3, so a fling posted by an earlier
      // release does not keep moving the window during this gesture.
      FloatingWindowService.setDragging(this.service, false);
      FloatingWindowService.getHandler(this.service).removeMessages(1);
      FloatingWindowService.getHandler(this.service).removeMessages(3);
      this.windowPos[0] = FloatingWindowService.getLayoutParams(this.service).x;
      this.windowPos[1] = FloatingWindowService.getLayoutParams(this.service).y;
      this.downPos[0] = event.getRawX();
      this.downPos[1] = event.getRawY();
      boolean wasPaused = AppConfig.isPaused;
      // A press held past the long-press timeout runs the start task; a tap or a drag removes it.
      if (!wasPaused)
        FloatingWindowService.getFloatingView(this.service).postDelayed(FloatingWindowService.getActiveTask(this.service), ViewConfiguration.getLongPressTimeout());
      FloatingWindowService.getFloatingView(this.service).setImageResource(R.drawable.floating_guangquan);
      break;
    case MotionEvent.ACTION_UP:
      // Every release restores the normal icon and broadcasts the startactivity action with
      // activity "nothing" before the tap, fling or drop decision.
      FloatingWindowService.getFloatingView(this.service).setImageResource(R.drawable.floating);
      Intent intent = new Intent();
      intent.setAction("com.jalvaza.web.receiver.startactivity");
      intent.putExtra("activity", "nothing");
      this.service.sendBroadcast(intent);
      // A release close to the press point counts as a tap: restore the window position.
      if ((Math.abs(event.getRawX() - this.downPos[0]) < FloatingWindowService.getTouchSlop(this.service)) && (Math.abs(event.getRawY() - this.downPos[1]) < FloatingWindowService.getTouchSlop(this.service)))
      {
        FloatingWindowService.setDragging(this.service, false);
        FloatingWindowService.getLayoutParams(this.service).x = this.windowPos[0];
        FloatingWindowService.getLayoutParams(this.service).y = this.windowPos[1];
        FloatingWindowService.getWindowManager(this.service).updateViewLayout(FloatingWindowService.getFloatingView(this.service), FloatingWindowService.getLayoutParams(this.service));
        FloatingWindowService.getFloatingView(this.service).removeCallbacks(FloatingWindowService.getActiveTask(this.service));
        // Each release path (tap, fling and drop) clears isPaused.
        AppConfig.isPaused = false;
        break;
      }
      // Not a tap: with icons shown and no update running, the release becomes a fling; otherwise
      // it falls through to a drop.
      if ((AppConfig.showIcons) && (!AppConfig.isUpdating))
      {
        AppConfig.isPaused = false;
        FloatingWindowService.setDragging(this.service, true);
        // A unit of 30 gives pixels per 30 ms, capped at the system maximum fling velocity; only
        // the size of the speed is kept here.
        this.velocityTracker.computeCurrentVelocity(30, ViewConfiguration.getMaximumFlingVelocity());
        FloatingWindowService.getFloatingPosition(this.service)[0] = ((int)Math.abs(this.velocityTracker.getXVelocity()));
        FloatingWindowService.getFloatingPosition(this.service)[1] = ((int)Math.abs(this.velocityTracker.getYVelocity()));
        this.velocityTracker.clear();
        this.velocityTracker.recycle();
        this.velocityTracker = null;
        // Fling speed gets a lower bound and the sign of the movement direction.
        if (event.getRawX() < this.downPos[0])
        {
          // The sign comes from the direction of travel and the minimum is screen width / 30: on a
          // 1080 px screen a leftward speed of 10 becomes -36 and one of 50 becomes -50. The
          // vertical speed uses the same width-based minimum.
          if (FloatingWindowService.getFloatingPosition(this.service)[0] < FloatingWindowService.getScreenWidth(this.service) / 30)
            FloatingWindowService.getFloatingPosition(this.service)[0] = (FloatingWindowService.getScreenWidth(this.service) / 30);
          FloatingWindowService.getFloatingPosition(this.service)[0] = (-1 * FloatingWindowService.getFloatingPosition(this.service)[0]);
        }
        else if (FloatingWindowService.getFloatingPosition(this.service)[0] < FloatingWindowService.getScreenWidth(this.service) / 30)
        {
          FloatingWindowService.getFloatingPosition(this.service)[0] = (FloatingWindowService.getScreenWidth(this.service) / 30);
        }
        if (event.getRawY() < this.downPos[1])
        {
          if (FloatingWindowService.getFloatingPosition(this.service)[1] < FloatingWindowService.getScreenWidth(this.service) / 30)
            FloatingWindowService.getFloatingPosition(this.service)[1] = (FloatingWindowService.getScreenWidth(this.service) / 30);
          FloatingWindowService.getFloatingPosition(this.service)[1] = (-1 * FloatingWindowService.getFloatingPosition(this.service)[1]);
        }
        else if (FloatingWindowService.getFloatingPosition(this.service)[1] < FloatingWindowService.getScreenWidth(this.service) / 30)
        {
          FloatingWindowService.getFloatingPosition(this.service)[1] = (FloatingWindowService.getScreenWidth(this.service) / 30);
        }
        // The release point travels in arg1 and arg2, and the signed speeds in the service's
        // floating-position array.
        Message message = FloatingWindowService.getHandler(this.service).obtainMessage();
        message.what = 3;
        message.arg1 = ((int)event.getRawX());
        message.arg2 = ((int)event.getRawY());
        FloatingWindowService.getHandler(this.service).sendMessage(message);
        break;
      }
      // Drop: the window moves to the service's last stored touch coordinates, not to the release
      // point.
      AppConfig.isPaused = false;
      FloatingWindowService.getLayoutParams(this.service).x = FloatingWindowService.getLastTouchX(this.service);
      FloatingWindowService.getLayoutParams(this.service).y = FloatingWindowService.getLastTouchY(this.service);
      FloatingWindowService.getWindowManager(this.service).updateViewLayout(FloatingWindowService.getFloatingView(this.service), FloatingWindowService.getLayoutParams(this.service));
      break;
    case MotionEvent.ACTION_MOVE:
      // Any move sets the drag flag, so move events are reported as consumed even inside the slop.
      FloatingWindowService.setDragging(this.service, true);
      if ((Math.abs(event.getRawX() - this.downPos[0]) > FloatingWindowService.getTouchSlop(this.service)) || (Math.abs(event.getRawY() - this.downPos[1]) > FloatingWindowService.getTouchSlop(this.service)))
      {
        // The window position is the finger point minus the view's size: a finger at (500, 800)
        // with a 100x100 view gives (400, 700).
        FloatingWindowService.getLayoutParams(this.service).x = ((int)event.getRawX() - FloatingWindowService.getFloatingView(this.service).getWidth());
        FloatingWindowService.getLayoutParams(this.service).y = ((int)event.getRawY() - FloatingWindowService.getFloatingView(this.service).getHeight());
        FloatingWindowService.getFloatingView(this.service).removeCallbacks(FloatingWindowService.getActiveTask(this.service));
      }
      // The layout is reapplied on every move, including moves inside the slop where the position
      // has not changed.
      FloatingWindowService.getWindowManager(this.service).updateViewLayout(FloatingWindowService.getFloatingView(this.service), FloatingWindowService.getLayoutParams(this.service));
      // While paused with icons shown, or while updating, the finger point goes to checkMenuTouch.
      if (((AppConfig.isPaused) && (AppConfig.showIcons)) || (AppConfig.isUpdating))
      {
        this.service.checkMenuTouch((int)event.getRawX(), (int)event.getRawY());
      }
      break;
    default:
      break;
    }
    // True after a move or a fling, false after a press or a tap; a drop keeps the value set by
    // the preceding moves.
    return FloatingWindowService.isDragging(this.service);
  }
}
