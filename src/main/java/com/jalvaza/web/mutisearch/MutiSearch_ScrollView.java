/*
 * Changes the ScrollView's touch interception so that it gives up a gesture once the gesture's
 * total horizontal travel exceeds its vertical travel. Horizontally scrolling children can then
 * keep such gestures.
 */
package com.jalvaza.web.mutisearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 多功能实现滚动视图
 */
public class MutiSearch_ScrollView extends ScrollView {

    private float lastX, lastY, totalDeltaY, totalDeltaX;

    public MutiSearch_ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MutiSearch_ScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        //Only intercept moves that are mainly vertical
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Totals restart on each new press; moves add absolute distances, so
                // back-and-forth motion counts fully. Example: moves of (+5, +2) then (-4, +1)
                // give X 9 against Y 3, so the gesture is not intercepted.
                totalDeltaX = totalDeltaY = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float intendedDeltaX = ev.getX()-lastX;   //滑动x距离
                float intendedDeltaY = ev.getY()-lastY;   //滑动y距离
                lastX = ev.getX();
                lastY = ev.getY();

                totalDeltaX = totalDeltaX+Math.abs(intendedDeltaX);  //分别记录滑动过程中产生的x,y坐标累积值
                totalDeltaY = totalDeltaY+Math.abs(intendedDeltaY);

                if (totalDeltaX>totalDeltaY)
                {
                    return false; //判断x,y的移动范围，从而确定处理方式 
                }
        }
        // Presses and mainly vertical moves are left to the normal ScrollView decision.
        return super.onInterceptTouchEvent(ev);
    }
}
