/*
 * A LinearLayout that reports only a fraction of its measured height, so an animator can slide its
 * rows open or shut by changing that fraction.
 */
package com.google.android.gms.people.ownerslisthelper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

class ShrinkingItem extends LinearLayout {
    /**
     * Defaults to 1, meaning full height; 0 measures as zero height.
     */
    private float mAnimatedHeightFraction;

    public ShrinkingItem(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShrinkingItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mAnimatedHeightFraction = 1.0f;
    }

    public void setAnimatedHeightFraction(float animatedHeightFraction) {
        this.mAnimatedHeightFraction = animatedHeightFraction;
        // The new fraction takes effect on the next layout pass through onMeasure.
        requestLayout();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        if (this.mAnimatedHeightFraction != 1.0f) {
            // For example, a height of 240 px at fraction 0.5 measures as 120. The width is taken
            // from the spec size.
            measuredHeight = Math.round(((float) measuredHeight) * this.mAnimatedHeightFraction);
        }
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), measuredHeight);
    }
}
