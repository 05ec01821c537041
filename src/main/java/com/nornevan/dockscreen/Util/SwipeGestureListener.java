/*
 * Touch listener that passes every event to a `GestureDetector` whose inner callback turns
 * detector events into the empty hook methods below. Subclasses override only the hooks they need.
 * `GestureCallback` calls the hooks through the outer instance, and `onFling` sorts a fling into
 * one of four swipe directions.
 */
package com.nornevan.dockscreen.Util;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeGestureListener implements View.OnTouchListener {

    private GestureDetector gestureDetector;

    public SwipeGestureListener(Context context) {
        this.gestureDetector = new GestureDetector(context, new GestureCallback());
    }
    public boolean onTouch(View v, MotionEvent event) {
        // The return value decides whether the view keeps receiving the rest of the touch stream.
        return gestureDetector.onTouchEvent(event);
    }


    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    public void onSingleTap() {

    }

    public void onDoubleTap() {
    }

    public void onLongPress() {
    }

    private final class GestureCallback extends GestureDetector.SimpleOnGestureListener {

        /**
         * Distances are in pixels, taken from `MotionEvent` coordinates; velocities are in pixels
         * per second.
         */
        private static final int MIN_LENGTH = 100;
        private static final int MIN_VELOCITY = 100;

        /**
         * Returning true on the down event claims the gesture, so the later move and up events
         * reach the detector and taps, long presses and flings can be recognised.
         */
        @Override
        public boolean onDown(MotionEvent event) {

            return true;
        }
        /**
         * `GestureDetector` calls this on every tap release, including the first tap of a double
         * tap, so a double tap also triggers `onSingleTap`.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            SwipeGestureListener.this.onSingleTap();
            return super.onSingleTapUp(event);
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            SwipeGestureListener.this.onDoubleTap();
            return super.onDoubleTap(event);
        }

        @Override
        public void onLongPress(MotionEvent event) {
            SwipeGestureListener.this.onLongPress();
            super.onLongPress(event);
        }

        @Override
        public boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY) {
            try {
                float deltaY = secondEvent.getY() - firstEvent.getY();
                float deltaX = secondEvent.getX() - firstEvent.getX();
                // The larger movement axis picks horizontal or vertical. For example, dX=150,
                // dY=-40, vX=300 is a right swipe, while dX=80 on the same axis passes no
                // threshold and is ignored.
                if(Math.abs(deltaX) > Math.abs(deltaY)){
                    if(Math.abs(deltaX) > MIN_LENGTH && Math.abs(velocityX)> MIN_VELOCITY){
                        if(deltaX>0) SwipeGestureListener.this.onSwipeRight();
                        else SwipeGestureListener.this.onSwipeLeft();
                    }
                } else {
                    if(Math.abs(deltaY) > MIN_LENGTH && Math.abs(velocityY)> MIN_VELOCITY){
                        if (deltaY > 0) SwipeGestureListener.this.onSwipeDown();
                        else SwipeGestureListener.this.onSwipeUp();
                    }
                }
            } catch (Exception e) { e.printStackTrace(); Log.e("Swipe", e.getMessage()); }
            // Reports the fling as unconsumed whether or not a swipe hook ran.
            return false;
        }
    }
}
