/*
 * Shows a horizontally scrollable strip of tabs and keeps one of them selected and visible. The
 * view must be inflated first, for example through createTabView, because the first addTab looks
 * up the tab container and the scroll indicators by id. Clicks and focus changes on a tab notify
 * the listener, mark the tab selected and scroll it toward the middle of the viewport. On each
 * layout, tab positions are recomputed and the left and right indicators are shown or hidden from
 * the scroll offset and the widths recorded in onMeasure.
 */
package com.google.android.apps.genie.geniewidget.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.apps.genie.geniewidget.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

public class TabView extends RelativeLayout 
			implements View.OnClickListener, View.OnFocusChangeListener, FlingableLinearLayout.OnScrollListener {
	
	private FlingableLinearLayout tabContainer;
	private Drawable leftButtonBackground;
	private Drawable rightButtonBackground;
	/**
	 * Gets the left-end background when added; the right-end background goes to lastAddedTab at
	 * measure time, so with a single tab lastAddedTab stays null and only the left background is
	 * set.
	 */
	private Tab firstAddedTab;
	private Tab lastAddedTab;
	private Tab selectedTab;
	private View leftScrollIndicator;
	private View rightScrollIndicator;
	private TabSelectedListener tabSelectedListener;
	private boolean needScroll;
	private int measuredChildWidth;
	private int measuredWidth;
	/**
	 * Keyed by display name, so a second tab with the same name replaces the map entry while both
	 * tabs stay in the container and in listTabs.
	 */
	private Hashtable<String, Tab> tabs = new Hashtable<String, Tab>();
	private HashSet<String> tabIds = new HashSet<String>();
	private List<Tab> listTabs = new ArrayList<Tab>();
	
	public TabView(Context context) {
    	super(context);
    }

	public TabView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
	

	/**
	 * Inflates with no parent, so the layout's root element must be a TabView for the cast to
	 * succeed.
	 */
	public static TabView createTabView(Context context) {
		return (TabView) LayoutInflater.from(context).inflate(R.layout.tab_view_container_layout, null);
	}
	
	public Tab addTab(String name, String id) {
		if (tabContainer == null) {
			// Lazy setup on the first call; getTabCount depends on tabContainer and therefore
			// needs at least one addTab first.
			initChildViews();
		}
		
		Tab tab = (Tab) LayoutInflater.from(getContext()).inflate(R.layout.tab_layout, null);
		tab.setText(name);
		// listen for onclick event to display another scene.
		tab.setOnClickListener(this);
		tab.setOnFocusChangeListener(this);
		// The index is the child count before adding, so tabs are numbered 0, 1, 2 in the order
		// they are added.
		tab.setIndex(tabContainer.getChildCount());
		tab.setExtra(id);
		
		tabContainer.addView(tab);
		tabs.put(name, tab);
		tabIds.add(id);
		listTabs.add(tab);
		// add needed background image to opposite end of tabs.
		if (firstAddedTab == null) {
			firstAddedTab = tab;
			firstAddedTab.setBackgroundDrawable(leftButtonBackground);
		} else {
			// Each later tab replaces the previous one, so only the final tab receives the right
			// background in onMeasure.
			lastAddedTab = tab;
		}
		return tab;
	}
	
	private void initChildViews() {
		tabContainer = (FlingableLinearLayout) findViewById(R.id.TabContainer);
		leftScrollIndicator = findViewById(R.id.LeftScrollIndicator);
		rightScrollIndicator = findViewById(R.id.RightScrollIndicator);
		
		leftButtonBackground = this.getContext().getResources().getDrawable(R.drawable.menubar_btn_left_selector);
		rightButtonBackground = this.getContext().getResources().getDrawable(R.drawable.menubar_btn_right_selector);
		
		tabContainer.setOnScrollListener(this);
		tabContainer.setLeftScrollMargin(5);
		tabContainer.setRightScrollMargin(5);
	}
	
	public void setTabViewListener(TabSelectedListener listener) {
		this.tabSelectedListener = listener;
	}
	
	public Tab getTab(int index) {
		return listTabs.get(index);
	}
	
	public HashSet<String> getTabIds() {
		return tabIds;
	}
	
	public int getTabCount() {
		return tabContainer.getChildCount();
	}
	
	public void selectDefaultTab() {
		// Re-applies the current selection, or selects the first tab when none is selected yet;
		// the listener is notified either way.
		simulateClick(selectedTab != null ? selectedTab : firstAddedTab);
	}
	
	public void simulateClick(Tab tab) {
		onClick(tab);
	}
	
	/**
	 * The scroll runs even when the tab is already selected, so re-selecting a tab still brings it
	 * into view.
	 */
	public void setSelectedTab(Tab theTab) {
		if (selectedTab != theTab) {
			if(selectedTab != null) {
				selectedTab.setSelected(false);
			}
			theTab.setSelected(true);
			selectedTab = theTab;
		}
		scrollToTab(selectedTab);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// set the background image for last tab after adding all tabs
		if (lastAddedTab != null) {
			lastAddedTab.setBackgroundDrawable(rightButtonBackground);
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// An UNSPECIFIED width lets the container report the full width of all its tabs instead of
		// being clipped to this view, so measuredChildWidth minus measuredWidth is the amount that
		// can be scrolled.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		
		tabContainer.measure(childWidthSpec, heightMeasureSpec);
		measuredWidth = getMeasuredWidth();
		measuredChildWidth = tabContainer.getMeasuredWidth();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false in every case keeps touches going to the tabs; this method only adds a
		// fling on ACTION_UP while the strip is scrollable.
		if (needScroll) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_UP :
					//fling for consistent.
					tabContainer.fling();
			}
			return false;
		}
		return false;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		needScroll = tabContainer.isScrollable();
		if (needScroll) {
			showIndicator();
			// Positions must be computed before scrollToTab, which reads each tab's left and right
			// positions.
			calculateTabsPos();
			// make sure the selected tab is displayed in viewport.
			scrollToTab(selectedTab);
		} else {
			showIndicator();
		}
	}
	
	private void showIndicator() {
		if (needScroll) {
			int scrollX = tabContainer.getScrollX();
				
			// show left indicator when tabs have been scrolled forward
			if (scrollX > 0) {
				if (leftScrollIndicator.getVisibility() != View.VISIBLE) {
					leftScrollIndicator.setVisibility(View.VISIBLE);
				}
				// Raises the indicator above the tab container, which would otherwise draw over
				// it.
				bringChildToFront(leftScrollIndicator);
			} else {
				// nothing to scroll ,make indicator disappear
				if (leftScrollIndicator.getVisibility() != View.INVISIBLE) {
					leftScrollIndicator.setVisibility(View.INVISIBLE);
				}
			}

			// Example: a child width of 800, a view width of 480 and scrollX 200 leave 120, so the
			// right indicator shows; at scrollX 320 it is 0 and the indicator hides.
			int remainedScrollRange = measuredChildWidth - measuredWidth  - scrollX;
			// show right indicator when tabs remain to be scrolled
			if (remainedScrollRange > 0) {
				if (rightScrollIndicator.getVisibility() != View.VISIBLE) {
					rightScrollIndicator.setVisibility(View.VISIBLE);
	            }
				bringChildToFront(rightScrollIndicator);
	     	} else {
	     		// nothing to scroll ,make indicator disappear
	     		if (rightScrollIndicator.getVisibility() != View.INVISIBLE) {
	     			rightScrollIndicator.setVisibility(View.INVISIBLE);
	            }
	     	}
		} else {
			if (leftScrollIndicator.getVisibility() != View.INVISIBLE) {
				leftScrollIndicator.setVisibility(View.INVISIBLE);
	        }
			if (rightScrollIndicator.getVisibility() != View.INVISIBLE) {
				rightScrollIndicator.setVisibility(View.INVISIBLE);
	        }
		}
	}

	@Override
	public void onClick(View view) {
		Tab tab = (Tab)view;
		String tabName = tab.getText().toString();
		// The listener runs before setSelectedTab, so during the callback selectedTab still holds
		// the previous tab.
		if (tabSelectedListener != null) {
			tabSelectedListener.onTabSelected(view);
		}
		setSelectedTab(tab);
	}

	private void scrollToTab(Tab tab) {
		if (tab == null || !needScroll) {
			return;
		}
		int movePixels = getMovementForShowingInViewPort(tab);
		if (movePixels != 0) {
			doScrolling(movePixels);
		}
	}

	private void doScrolling(int movePixels) {
		int src = tabContainer.getScrollX();
		// A positive movePixels means the tab sits left of the viewport centre, so the scroll
		// offset is decreased by that amount.
		tabContainer.scrollBy(-movePixels, 0);
		tabContainer.invalidate();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			Tab tab = (Tab) v;
			scrollToTab(tab);
		}
	}

	private void calculateTabsPos() {
		int pos = 0;
		int childCount = tabContainer.getChildCount();
		int i = 0;
		while (i < childCount) {
			Tab tab = (Tab) tabContainer.getChildAt(i);
			// Each call receives the running position and returns the start of the next tab; the
			// two flags mark the first and last tab.
			pos = tab.calculatePosition(pos, i == 0, i == childCount - 1);

			++i;
		}
	}

	private int getMovementForShowingInViewPort(Tab tab) {
		int portViewLeft = tabContainer.getScrollX();
		int portViewCenter = portViewLeft + tabContainer.getWidth() / 2;
		// Example: scrollX 100 and width 400 give a viewport centre of 300; a tab spanning 500 to
		// 600 has centre 550, so movePixels is -250, or -255 for the last tab, and doScrolling
		// raises scrollX by 255.
		int tabCenter = (tab.getRightPos() - tab.getLeftPos()) / 2 + tab.getLeftPos();
		int movePixels = portViewCenter - tabCenter;
		if (movePixels < 0 && tab.isLast()) {
			// The extra 5 pixels at either end matches the 5-pixel scroll margins set in
			// initChildViews.
			movePixels -= 5;
		} else if (movePixels > 0 && tab.isFirst()) {
			movePixels += 5;
		}
		return movePixels;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Called on every scroll of the container, so the indicators follow the live scroll
		// offset.
		showIndicator();
	}
	
	public static interface TabSelectedListener {
		void onTabSelected(View v);
	}
	
	public String toString() {
		return listTabs + " selected: " + selectedTab;
	}
	
}
