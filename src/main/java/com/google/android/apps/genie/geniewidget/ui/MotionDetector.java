/*
 * Classifies a touch gesture as a horizontal or vertical scroll once it has moved past the touch
 * slop, and tracks its velocity for flings.
 */
package com.google.android.apps.genie.geniewidget.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class MotionDetector {
    public enum MotionIntent {
        UNKNOWN,
        HORIZONTAL_SCROLL,
        VIRTICAL_SCROLL
    }

    /**
     * Pixel distance a gesture must exceed on at least one axis, measured from its start, before
     * detect classifies it.
     */
    private final int touchSlop;
    private final VelocityTracker velocityTracker = VelocityTracker.obtain();
    private float startX;
    private float startY;
    private float lastX;
    private float lastY;

    public MotionDetector(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void start(MotionEvent event) {
        // Clears the velocity tracker so that the previous gesture's movements do not count
        // towards this fling.
        reset();
        startX = lastX = event.getX();
        startY = lastY = event.getY();
        velocityTracker.addMovement(event);
    }

    public void addMotionEvent(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        velocityTracker.addMovement(event);
    }

    /**
     * Uses total displacement from the start, not the last step: with a slop of 8, dx 10 and dy 12
     * give VIRTICAL_SCROLL; equal dx and dy past the slop also give vertical.
     */
    public MotionIntent detect() {
        float dx = Math.abs(lastX - startX);
        float dy = Math.abs(lastY - startY);
        if (dx <= touchSlop && dy <= touchSlop) {
            return MotionIntent.UNKNOWN;
        }
        return dx > dy ? MotionIntent.HORIZONTAL_SCROLL : MotionIntent.VIRTICAL_SCROLL;
    }

    public VelocityTracker getVelocityTracker() {
        return velocityTracker;
    }

    public void reset() {
        // Only the velocity history is cleared; the start and last positions keep their values
        // until the next start.
        velocityTracker.clear();
    }
}
