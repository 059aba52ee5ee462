/*
 * Turns touches and programmatic requests into vertical scroll deltas for a ScrollListener. Drags
 * are reported straight from onTouchEvent. A fling from the GestureDetector, or a call to
 * startScroll, runs a Scroller that the handler polls every FRAME_DELAY ms, reporting the change
 * in Y at each step. When the animation ends, onScrollFinished is called and MSG_FINISH is posted,
 * which leads to onScrollStopped. The scrolling flag limits onScrollStarted and onScrollStopped to
 * once per scroll.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FlingScroller2 {
    /**
     * Equal to MSG_FLING_END, so the message that finishScroll posts is handled by the fling-end
     * case.
     */
    public static final int MSG_FINISH = 1;
    private static final int DEFAULT_SCROLL_DURATION = 400;
    // ms between animation steps
    private static final int FRAME_DELAY = 16;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        public boolean onDown(MotionEvent e) {
            // A new touch halts any animation and drops queued steps, so the wheel stops under the
            // finger.
            scroller.forceFinished(true);
            cancelMessages();
            return true;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // onTouchEvent already reports the vertical drag, and a horizontal one does not move
            // the wheel, so nothing is reported here.
            return true;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            beginScroll();
            // The velocity is damped twice: 3000 px/s becomes 2000, then a speed of 1000, which is
            // passed to the Scroller as -1000.
            velocityY = velocityY / 1.5f;

            long speed = (long) (velocityY / 2.0f);
            scroller.forceFinished(true);
            scrollOffset = 0;
            // Y runs against the finger, so the step deltas (last Y minus current Y) follow it; Y is
            // bounded to [-1000, 1000].
            scroller.fling(0, scrollOffset, 0, (int) -speed, 0, 0, -1000, 1000);
            setNextMessage(0);
            return true;
        }
    };

    private GestureDetector gestureDetector;
    Scroller scroller;
    int scrollOffset;
    ScrollListener listener;
    private Context context;

    private final int MSG_SCROLL = 0;
    private final int MSG_FLING_END = 1;

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();

            switch (msg.what) {
            case MSG_SCROLL:
                // scrollOffset holds the Y of the previous step; the listener gets the change since.
                int currY = scroller.getCurrY();
                // For example, a previous Y of 0 and a current Y of -40 report a delta of 40.
                int delta = scrollOffset - currY;
                scrollOffset = currY;
                if (delta != 0) {
                    listener.onScrolled(delta);
                }
                // The end of the animation ends the scroll.
                if (scroller.isFinished()) {
                    finishScroll();
                    return;
                }
                // Posts the next step one frame later, until the animation is finished.
                setNextMessage(0);

                break;

            case MSG_FLING_END:
                FlingScroller2.this.endScroll();
                break;
            }
        }

    };
    private float lastTouchY;

    private boolean scrolling;

    public FlingScroller2(Context context, ScrollListener listener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);

        this.listener = listener;
        this.context = context;
    }

    /**
     * Stops the current animation before building a Scroller with the given interpolator, which
     * later flings and startScroll calls use.
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Runs for time ms, or 400 ms when time is 0. Because deltas are previous Y minus current Y, a
     * distance of 100 reaches the listener as deltas summing to -100.
     */
    public void startScroll(int distance, int time) {
        scroller.forceFinished(true);
        scrollOffset = 0;
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : DEFAULT_SCROLL_DURATION);
        setNextMessage(0);
        beginScroll();
    }

    public void stopScroll() {
        scroller.forceFinished(true);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastTouchY = event.getY();
            scroller.forceFinished(true);
            cancelMessages();
            break;

        case MotionEvent.ACTION_MOVE:
            // The delta is truncated to whole pixels, and lastTouchY advances only when one is
            // reported, so small moves add up across events.
            int distance = (int) (event.getY() - lastTouchY);
            if (distance != 0) {
                beginScroll();
                listener.onScrolled(distance);
                lastTouchY = event.getY();
            }
            break;

        }

        // An ACTION_UP that the detector does not handle as a fling ends the scroll at once; a
        // fling ends when its animation does.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            finishScroll();
        }
        return true;
    }

    /**
     * Drops any pending step or finish message first, so only one is queued; MSG_SCROLL waits one
     * frame, and the others are sent at once.
     */
    private void setNextMessage(int message) {
        cancelMessages();
        handler.sendEmptyMessageDelayed(message, message == MSG_SCROLL ? FRAME_DELAY : 0);
    }

    private void cancelMessages() {
        handler.removeMessages(MSG_SCROLL);
        handler.removeMessages(MSG_FLING_END);
    }

    final void finishScroll() {
        listener.onScrollFinished();
        setNextMessage(MSG_FINISH);
    }

    private void beginScroll() {
        if (!scrolling) {
            scrolling = true;
            listener.onScrollStarted();
        }
    }

    void endScroll() {
        if (scrolling) {
            listener.onScrollStopped();
            scrolling = false;
        }
    }

    public static interface ScrollListener {
        void onScrollStarted();

        void onScrolled(int delta);

        void onScrollStopped();

        void onScrollFinished();
    }
}
