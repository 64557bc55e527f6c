/*
 * Records where a touch starts and, on release, clears the pressed state when the finger has moved
 * past a threshold. A drag over the image therefore ends unpressed before the base ImageView
 * handling sees the release, which every event still reaches.
 */
package com.calrofen.groupon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 处理滑动为点击或做了处理的ImageView
 * 由于该imageview的滑动和点击事件会在父控件中重新处理
 */
public class NotScrollClickImageView extends ImageView {
    /**
     * Position of the last ACTION_DOWN in view coordinates, compared against the position at
     * ACTION_UP.
     */
    private float mClickDownX, mClickDownY;

    public NotScrollClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotScrollClickImageView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mClickDownX = event.getX();
                mClickDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float xUp = event.getX();
                float yUp = event.getY();

                int moveLimitMin = 3;
                // The threshold is the larger of the scaled touch slop and 3 px; with a slop of 8,
                // a touch down at x=10 stays pressed when released at x=18 but not at x=19.
                int moveLimit = ViewConfiguration.get(getContext()).getScaledTouchSlop() > moveLimitMin ? ViewConfiguration.get(getContext()).getScaledTouchSlop() : moveLimitMin;
                //solve scroll problem
                if (Math.abs(xUp - mClickDownX) > moveLimit || Math.abs(yUp - mClickDownY) > moveLimit) {
                    setPressed(false);
                }
                break;
        }

        return super.onTouchEvent(event);
    }
}
