/*
 * ScrollView whose own size always equals the page width and height set through setPageDimension,
 * whatever the parent offers. The child is measured again at those exact sizes only when the
 * dimensions change, the first child is replaced or removed, or the child requested a new layout.
 * Otherwise the previous child measurement is kept and only the view's size is reported.
 */
package com.google.android.apps.genie.geniewidget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scroll view with a fixed page dimension.
 */
public class PageView extends ScrollView {
	private int pageNumber;
	private int pageWidth;
	private int pageHeight;
	private boolean dimensionChanged;
	private View child;

	
	public PageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	public PageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public PageView(Context context) {
		super(context);
	}
	

	public int getPageNumber() {
		return pageNumber;
	}


	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}


	public void setPageDimension(int noticeWidth, int noticeHeight) {
		// Only a real change marks the dimensions dirty, so repeating the same size skips the next
		// measure.
		if (pageWidth != noticeWidth || pageHeight != noticeHeight) {
			pageWidth = noticeWidth;
			pageHeight = noticeHeight;
			dimensionChanged = true;
		}
	}

	
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
	    // child records which view was measured last, so swapping the content forces a new
	    // measure, and so does a child that asked for a new layout.
	    if (dimensionChanged || 
	    		(getChildCount() == 0 && child != null) ||
	    		(child != getChildAt(0)) || (child != null && child.isLayoutRequested())) {
	    	widthMeasureSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
	        heightMeasureSpec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
	        
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	        dimensionChanged = false;
	        if (getChildCount() > 0) {
	        	child = getChildAt(0);
	        }
	        else {
	        	child = null;
	        }
	    } 
	    // Reported on every pass, including passes that skip super.onMeasure.
	    setMeasuredDimension(pageWidth, pageHeight);
	}

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Always report the event as handled.
		super.dispatchTouchEvent(ev);
		
		// Returning true keeps later events of the gesture coming to this view even if nothing
		// inside handled the down event.
		return true;
	}
	
}
