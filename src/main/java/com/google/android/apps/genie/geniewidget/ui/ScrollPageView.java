/*
 * Shows a row of equal pages, each as wide as this view, inside a FlingableLinearLayout, and snaps
 * scrolling to page boundaries. onFinishInflate must run before setTotalPages, because the pages
 * are added to the container it finds. When a touch is released, the view either snaps to the
 * nearest page or flings one page over. Each time the scroll lands exactly on a page boundary, the
 * listener loads the neighbouring pages through the PageProvider, clears pages farther away and
 * notifies the PageEventObserver.
 */
package com.google.android.apps.genie.geniewidget.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.apps.genie.geniewidget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A common scrollable, pageable view
 */
public class ScrollPageView extends FrameLayout {

  private FlingableLinearLayout pageContainer;
  private List<PageView> pages = new ArrayList<PageView>();

  private PageProvider pageProvider;
  private PageEventObserver pageEventObserver;
  
  /**
   * The page that showPage re-aligns to whenever layout reports a size change.
   */
  private int curPageNumber;
  /**
   * Holds a page requested before the width was known, and is applied on the first layout.
   */
  private int firstShownPageNumber;
  private FlingableLinearLayout.OnScrollListener scrollListener;
  private OnFocusChangeListener focusChangeListener;
  
  /**
   * Cleared either by the first layout or by the first showPage(0), whichever comes first.
   */
  private boolean isPageFirstShown = true;

  public ScrollPageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setPageProvider(PageProvider pageProvider) {
    this.pageProvider = pageProvider;
  }

  public void setPageEventObserver(PageEventObserver pageEventObserver) {
    this.pageEventObserver = pageEventObserver;
  }

  public void setTotalPages(int totalPages) {
    focusChangeListener = new OnFocusChangeListener() {
      
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          PageView pv = (PageView) v;
          showPage(pv.getPageNumber());
        }

      }
    };

    // Pages are appended, so a second call adds more pages after the existing ones.
    for (int i = 0; i < totalPages; i++) {

      PageView pageView = (PageView) LayoutInflater.from(getContext()).inflate(
          R.layout.page_frame, null);

      // The page frame takes focus before its children, which lets the focus listener scroll to
      // that page.
      pageView.setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);

      pageView.setPageNumber(pages.size());
      pageView.setOnFocusChangeListener(focusChangeListener);

      pageContainer.addView(pageView);
      pages.add(pageView);
    }
  }

  @Override
  protected void onFinishInflate() {

    pageContainer = (FlingableLinearLayout) findViewById(R.id.ContentLinearLayout);

    pageContainer.setAlwaysDrawnWithCacheEnabled(true);
    pageContainer.setAnimationCacheEnabled(true);

    scrollListener = new FlingableLinearLayout.OnScrollListener() {

      @Override
      public void onScrollChanged(int curX, int curY, int oldX, int oldY) {

        int pageWidth = getMeasuredWidth();

        // Before measuring the width is 0, so page 0 is treated as the shown page.
        if (pageWidth == 0) {
          preparePage(0);
          if (pageEventObserver != null) {
            pageEventObserver.onPageShown(pages.get(0));
          }
        } else if (curX % pageWidth == 0) {

          int curPageNumber = curX / pageWidth;
          int totalPageNumber = pages.size();
          
          // A position past the last page, such as one inside the right margin, is clamped to the
          // last page.
          if (curPageNumber >= totalPageNumber) {
            if (totalPageNumber <= 0) {
              return;
            }
            
            curPageNumber = pages.size() - 1;
          }
          
          preparePage(curPageNumber);
          if (pageEventObserver != null) {
            pageEventObserver.onPageShown(pages.get(curPageNumber));
          }
        }
      }
    };

    pageContainer.setOnScrollListener(scrollListener);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    // Pages are sized only when the width is exact. For example, three pages at width 320 make the
    // container 960 wide.
    if (widthMode == MeasureSpec.EXACTLY) {
      int pageWidth = MeasureSpec.getSize(widthMeasureSpec);
      int pageHeight = MeasureSpec.getSize(heightMeasureSpec);

      for (PageView page : pages) {
        page.setPageDimension(pageWidth, pageHeight);
      }
      int widthSpec = MeasureSpec.makeMeasureSpec(pages.size() * pageWidth, MeasureSpec.EXACTLY);
      pageContainer.measure(widthSpec, heightMeasureSpec);
    }

    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
        MeasureSpec.getSize(heightMeasureSpec));

  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_UP) {
      int curX = pageContainer.getScrollX();

      // This consumes the tracked velocity of the gesture just ending.
      FlingableLinearLayout.FlingDirection direction = pageContainer.getFlingDirection();
      if (FlingableLinearLayout.FlingDirection.NONE == direction) {
        // With no fling, the view snaps to the nearest page.
        scrollToPage(curX);
      } else {

        int pageNumber = -1;
        if (FlingableLinearLayout.FlingDirection.LEFT == direction) {
          // A LEFT fling moves to the next page. For example, with width 320, curX 400 gives
          // 400/320 + 1 = 2.
          pageNumber = getRightPageNum(curX);
        } else {
          pageNumber = getLeftPageNum(curX);
        }

        if (pageNumber >= 0) {
          fingToPage(pageNumber);
        }
      }
    }

    return false;
  }

  /**
   * getLeftPageNum method
   */
  private int getLeftPageNum(int curX) {
    
    int pageWidth = getMeasuredWidth();
    
    // For example, curX 400 gives 399/320 = 1, and curX 320 gives page 0. For curX 0, integer
    // division truncates -1/320 to 0.
    return (curX - 1) / pageWidth;

  }

  /**
   * getRightPageNum method
   */
  private int getRightPageNum(int curX) {
    
    int pageNum = (curX / getMeasuredWidth()) + 1;
    
    // Past the last page it returns -1, and the caller then does not move.
    return pageNum >= pages.size() ? -1 : pageNum;
  }

  /**
   * scrollToPage method
   */
  private void scrollToPage(int curX) {

    int pageWidth = getMeasuredWidth();

    int halfPage = pageWidth / 2;
    // Adding half a page rounds to the nearest page. With width 320, curX 170 gives (160+170)/320
    // = 1, and curX 150 gives 0.
    int pageNumber = (halfPage + curX) / pageWidth;
    
    showPage(pageNumber, true);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    
    pageContainer.layout(0, 0, r - l, b - t);
    
    if (isPageFirstShown) {
      isPageFirstShown = false;
      // Applies a page that showPage requested before the width was known.
      pageContainer.scrollTo(firstShownPageNumber * getMeasuredWidth(), pageContainer.getScrollY());
    }
    
    if (changed) {
      // Keeps the current page aligned when the size changes.
      showPage(curPageNumber);
    }
    
  }

  public PageView getPage(int pageNumber) {
    return pages.get(pageNumber);
  }

  public void showPage(int pageNumber) {
    showPage(pageNumber, false);
  }
  /**
   * showPage method
   */
  private void showPage(int pageNumber, boolean needAnimation) {
    
    curPageNumber = pageNumber;
    

    // An empty page gets its content from the provider, so pageProvider must be set before this
    // runs.
    if (pages.get(pageNumber).getChildCount() == 0) {
      pageProvider.requestPage(pages.get(pageNumber));
    }
    
    int pageWidth = getMeasuredWidth(); 
    if (pageWidth != 0) {
      // Smoothly slide to target view
      if (needAnimation) {
        pageContainer.flingTo(pageNumber * pageWidth);
      } else {
        pageContainer.scrollTo(pageNumber * pageWidth, pageContainer.getScrollY());
      }
    } else {
      // Without a width there is no offset yet, so the page is scrolled to on the first layout
      // instead.
      firstShownPageNumber = pageNumber;
    }
    
    // If we go here for the first time, manually fire the scroll listener.
    if (isPageFirstShown && pageNumber == 0) {
      isPageFirstShown = false;
      if (scrollListener != null) {
        int curX = pageContainer.getScrollX();
        int curY = pageContainer.getScrollY();
        // Scrolling from 0 to 0 does not change the scroll position and fires no callback, so the
        // listener is called directly to load and announce page 0.
        scrollListener.onScrollChanged(curX, curY, curX, curY);
      }
    }
  }
  
  /**
   * Unlike showPage, this does not request content. Loading happens when the scroll listener sees
   * the boundary.
   */
  private void fingToPage(int pageNumber) {
    curPageNumber = pageNumber;
    
    int pageWidth = getMeasuredWidth();
    
    pageContainer.flingTo(pageNumber * pageWidth);
  }
  
  private void preparePage(int pageNumber) {
    int preparedPageNumber1 = pageNumber - 1;
    int preparedPageNumber2 = pageNumber + 1;
    
    // Load the neighbouring pages and release the pages beyond them.
    if (preparedPageNumber1 >= 0 
        && pages.get(preparedPageNumber1).getChildCount() == 0) {
      pageProvider.requestPage(pages.get(preparedPageNumber1));
      // Pages are released only when a neighbour is loaded. For example, at page 3 an empty page 2
      // is loaded and page 5 is cleared, and an empty page 4 is loaded and page 1 is cleared.
      removePage(preparedPageNumber2 + 1);
    }
    if (preparedPageNumber2 < pages.size() 
        && pages.get(preparedPageNumber2).getChildCount() == 0) {
      pageProvider.requestPage(pages.get(preparedPageNumber2));
      removePage(preparedPageNumber1 - 1);
    }
    
    // Requests a new layout so that newly supplied page content is laid out.
    requestLayout();
    
  }
  
  private void removePage(int pageNumber) {
    
    // Out-of-range numbers near the ends, such as -1 or size, are ignored.
    if (pageNumber >= 0 && pageNumber < pages.size()) {
      pages.get(pageNumber).removeAllViews();
    }
  }

  public interface PageProvider {

    /**
     * This class ignores the return value.
     */
    boolean requestPage(PageView pv);

  }
  
  public interface PageEventObserver {

    void onPageShown(PageView pv);

  }
}
