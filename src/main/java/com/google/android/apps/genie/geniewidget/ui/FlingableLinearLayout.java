/*
 * A LinearLayout that scrolls its content horizontally by drag and by fling. onInterceptTouchEvent
 * passes touch events to a MotionDetector until it decides on a motion intent, and takes over the
 * gesture once that intent is HORIZONTAL_SCROLL. From then on onTouchEvent scrolls by each finger
 * delta. fling and flingTo start Scroller animations that computeScroll advances frame by frame.
 * scrollTo clamps the position to a range widened by the left and right margins, and onLayout
 * decides whether scrolling is possible at all.
 */
package com.google.android.apps.genie.geniewidget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * a flingable and scrollable linear layout
 */
public class FlingableLinearLayout extends LinearLayout {

  public interface OnFlingListener {
    void onFlingFinished(int curX, int curY);
  }
  
  public interface OnScrollListener {
    void onScrollChanged(int curX, int curY, int oldX, int oldY);
  }
  
  /**
   * The direction comes from the sign of the horizontal velocity: positive is RIGHT and negative
   * is LEFT.
   */
  public enum FlingDirection {
    NONE, LEFT, RIGHT
  }
  
  /**
   * The margins let the content scroll past its edges: scrollX may go down to -leftScrollMargin
   * and up to measuredWidth - width + rightScrollMargin.
   */
  private int rightScrollMargin;
  private int leftScrollMargin;
  
  private Scroller scroller;
  private MotionDetector motionDetector;
  /**
   * Reset to UNKNOWN on every ACTION_DOWN and fixed once the detector decides. Dragging and
   * flinging happen only while it is HORIZONTAL_SCROLL.
   */
  private MotionDetector.MotionIntent motionIntent;
  
  /**
   * The last touch x, used to compute each drag delta.
   */
  private int preX;

  private boolean scrollable;
  /**
   * True while a flingTo animation runs, so a new touch down does not abort it. fling clears it,
   * so a touch stops a free fling.
   */
  private boolean isScrollMode;
  /**
   * Set while the scroller is still moving, so that the finish notification fires once per
   * animation.
   */
  private boolean notifyFlingFinished;

  private OnScrollListener scrollListener;
  private OnFlingListener flingListener;

  public FlingableLinearLayout(Context context) {
    super(context);
    motionDetector = new MotionDetector(context);
    init();
  }

  public FlingableLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    motionDetector = new MotionDetector(context);
    init();
  }

  /**
   * init method
   */
  private void init() {
    scroller = new Scroller(getContext());
  }

  public void setOnScrollListener(OnScrollListener scrollListener) {
    this.scrollListener = scrollListener;
  }

  public boolean isScrollable() {
    return scrollable;
  }

  public boolean fling() {
    // These are the same bounds that scrollTo clamps to. For example, with content 960 wide, a
    // view 320 wide and no margins, the fling range is 0 to 640.
    return fling(-leftScrollMargin, getMeasuredWidth() - getWidth() + rightScrollMargin);
  }
  
  /**
   * fling method
   */
  private boolean fling(int firstMost, int finalMost) {
    boolean isFling = false;
    
    if (scrollable && MotionDetector.MotionIntent.HORIZONTAL_SCROLL == motionIntent) {
      // Reading the velocity resets the detector, so it is read once and the value is used for
      // both direction and speed.
      int velocityX = getVelocityX();
      FlingDirection direction = getFlingDirection(velocityX);
      
      if (FlingDirection.NONE != direction) {
        
        int curY = getScrollY();
        isScrollMode = false;
        // The velocity is negated because scrollX grows as the content moves left. Setting the y
        // bounds both to curY locks vertical movement.
        scroller.fling(getScrollX(), curY, -velocityX, 0, firstMost, finalMost, curY, curY);
        
        invalidate();
        isFling = true;
      }
    }
    
    return isFling;
  }
  
  public boolean flingTo(int toPosition) {
    boolean isFling = false;
    
    if (scrollable) {
      int curY = getScrollY();
      int curX = getScrollX();
      int deltaX = toPosition - curX;
      
      isScrollMode = true;
      // A programmatic scroll to an absolute x, using the Scroller's default duration.
      scroller.startScroll(curX, curY, deltaX, 0);
      
      invalidate();
      isFling = true;
    }
    
    return isFling;
  }

  /**
   * getVelocityX method
   */
  private int getVelocityX() {
    VelocityTracker velocityTracker = motionDetector.getVelocityTracker();
    // The units are pixels per second.
    velocityTracker.computeCurrentVelocity(1000);
    int velocityX = (int) velocityTracker.getXVelocity();

    // Resetting here consumes the tracked motion, so the public getFlingDirection also clears the
    // detector.
    motionDetector.reset();
    return velocityX;
  }
  
  public FlingDirection getFlingDirection() {
    return getFlingDirection(getVelocityX());
  }

  /**
   * getFlingDirection method
   */
  private FlingDirection getFlingDirection(int velocityX) {

    if (MotionDetector.MotionIntent.HORIZONTAL_SCROLL != motionIntent) {
      return FlingDirection.NONE;
    }

    // For example, with a minimum fling velocity of 50, a velocity of -200 gives LEFT and 30 gives
    // NONE.
    if (Math.abs(velocityX) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
      return velocityX > 0 ? FlingDirection.RIGHT : FlingDirection.LEFT;
    } else {
      return FlingDirection.NONE;
    }

  }

  /**
   * stop scroll method
   */
  private void stopScroll() {
    if (!scroller.isFinished()) {
      scroller.abortAnimation();
    }
  }

  /**
   * compute scroll method
   */
  @Override
  public void computeScroll() {
    if (scroller.computeScrollOffset()) {
      // Set the flag to indicate that the fling is not yet finished.
      notifyFlingFinished = true;

      int curX = scroller.getCurrX();
      int curY = scroller.getCurrY();

      // super.scrollTo skips this class's clamp, and the current vertical offset is kept.
      super.scrollTo(curX, getScrollY());

      // Schedules another frame, which calls computeScroll again until the scroller finishes.
      postInvalidate();

    // The scroller finished its fling.
    // Only trigger listener if the flag notifyFlingFinished was set.
    } else if (notifyFlingFinished) {
      notifyFlingFinished = false;
      if (flingListener != null) {
        flingListener.onFlingFinished(getScrollX(), getScrollY());
      }
    }

  }

  @Override
  protected void onScrollChanged(int curX, int curY, int oldX, int oldY) {
    if (scrollListener != null) {
      scrollListener.onScrollChanged(curX, curY, oldX, oldY);
    }
  }

  /**
   * scrollTo method
   */
  @Override
  public void scrollTo(int x, int y) {

    if (scrollable) {
      
      int maxX = getMeasuredWidth() - getWidth() + rightScrollMargin;
      // For example, with maxX 640 and a left margin of 20, x = -50 becomes -20 and x = 700
      // becomes 640. scrollBy from dragging goes through this method too, so drags are clamped.
      if (x < -leftScrollMargin) {
        x = -leftScrollMargin;
      } else if (x > maxX) {
        x = maxX;
      }

      super.scrollTo(x, y);
    }

  }

  /**
   * onInterceptTouchEvent method
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {

    if (event.getAction() == MotionEvent.ACTION_DOWN) {

      // A new touch stops a running fling so the finger takes control, but it does not stop a
      // flingTo animation.
      if (!isScrollMode) {
        stopScroll();
      }

      motionDetector.start(event);

      motionIntent = MotionDetector.MotionIntent.UNKNOWN;
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      // Detection continues only while the intent is undecided. Once it is decided, later moves
      // are not fed to the detector here.
      if (motionIntent == MotionDetector.MotionIntent.UNKNOWN) {
        motionDetector.addMotionEvent(event);

        motionIntent = motionDetector.detect();
        if (MotionDetector.MotionIntent.HORIZONTAL_SCROLL == motionIntent) {
          // preX is seeded so the first drag delta starts at this point. Returning true takes the
          // gesture away from the child views.
          preX = (int) event.getX();
          return true;
        }
      }

    } else if (event.getAction() == MotionEvent.ACTION_UP) {

      motionDetector.reset();
    }

    return false;
  }

  /**
   * onTouchEvent method
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {

    boolean eventCommited = false;
    // Only a horizontal scroll gesture is consumed. Any other gesture returns false.
    if (MotionDetector.MotionIntent.HORIZONTAL_SCROLL == motionIntent) {
      eventCommited = true;
      if (event.getAction() == MotionEvent.ACTION_MOVE) {
        scrollInTouch(event);

        motionDetector.addMotionEvent(event);
      } else if (event.getAction() == MotionEvent.ACTION_UP) {
        motionDetector.reset();
      }
    }

    return eventCommited;
  }

  /**
   * onLayout method
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    
    int sumWidth = 0;
    for (int i = 0; i < getChildCount(); i++) {
      int width = getChildAt(i).getWidth();
      
      sumWidth += width;
    }
    
    // For example, three children 320 wide each, with no margins, in a view 320 wide give 960 >
    // 320, so the layout is scrollable.
    scrollable = sumWidth + rightScrollMargin + leftScrollMargin > getWidth();
    // if not scrollable, we need scroll back to left margin
    if (!scrollable) {
      // super.scrollTo is used because this class's scrollTo does nothing when the layout is not
      // scrollable.
      super.scrollTo(-leftScrollMargin, getScrollY());
    }
    
  }

  /**
   * scrollInTouch method
   */
  private void scrollInTouch(MotionEvent event) {
    int curX = (int) event.getX();

    // deltaX is positive when the finger moves right, and doScrolling negates it so the content
    // follows the finger.
    int deltaX = curX - preX;
    
    doScrolling(deltaX);

    preX = curX;
  }

  /**
   * doScrolling method
   */
  private void doScrolling(int deltaX) {
    
    scrollBy(-deltaX, 0);
    
    invalidate();
  }

  public void setLeftScrollMargin(int leftScrollMargin) {
    this.leftScrollMargin = leftScrollMargin;
    // Applies the new margin at once by showing the space left of the content.
    super.scrollTo(-leftScrollMargin, getScrollY());
  }
  
  public void setRightScrollMargin(int rightScrollMargin) {
    // Takes effect on the next clamp, fling or layout.
    this.rightScrollMargin = rightScrollMargin;
  }
}
