/*
 * Horizontally scrolling tab bar that mirrors a ViewPager. setViewPager clears a single
 * TabStripLayout child, installs a page-change listener and fills the strip with one TextView tab
 * per adapter page. scrollToTab, also called from onAttachedToWindow, moves the scroll position so
 * that the selected tab is in view. The static getters pass the strip and the pager to the
 * listener objects, which are built with this instance. The strip stays empty until setViewPager
 * gets a non-null pager, and scrollToTab does nothing on an empty strip.
 */
package com.google.android.apps.genie.geniewidget.widgets;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.genie.geniewidget.GenieResources;
import com.google.android.apps.genie.geniewidget.ScrollToTabListener;
import com.google.android.apps.genie.geniewidget.TabClickListener;
import com.google.android.apps.genie.geniewidget.TabPageChangeListener;
import com.google.android.apps.genie.geniewidget.TabStripLayout;
import com.google.android.apps.genie.geniewidget.ThemeUtils;
import com.google.android.apps.genie.geniewidget.so;

public class PagerAdapterSlidingTabLayout extends HorizontalScrollView {

    private final TabStripLayout tabStrip;
    private ViewPager viewPager;

    public PagerAdapterSlidingTabLayout(Context context) {
        this(context, null);
    }

    public PagerAdapterSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerAdapterSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // HorizontalScrollView hosts a single direct child, so every tab goes into this strip
        // rather than into the scroll view.
        tabStrip = new TabStripLayout(context);
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first so that switching pagers does not stack up duplicates, and
        // passing null leaves the strip empty.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            // setOnPageChangeListener replaces any listener already set on the pager.
            viewPager.setOnPageChangeListener(new TabPageChangeListener(this, null));
            populateTabs();
        }
    }

    protected TextView createTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);

        int textTheme = ThemeUtils.isDarkTheme(context)
            ? GenieResources.LocationTabStripTextAppearanceDark
            : GenieResources.LocationTabStripTextAppearanceLight;

        // setTextAppearance(int) exists only from API 23, so older devices use the Context
        // overload.
        if (Build.VERSION.SDK_INT < 23) {
            //noinspection deprecation
            textView.setTextAppearance(context, textTheme);
        } else {
            textView.setTextAppearance(textTheme);
        }
        textView.setSingleLine(true);
        TypedValue outValue = new TypedValue();
        // This resolves the platform's selectable background from this view's theme, which gives
        // each tab touch feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);

        // Converts 16dp to pixels, so a density of 2.0 gives 32 px of padding on every side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }


    private void populateTabs() {
        final so adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener(this, null);

        // The loop runs from 0 up to the value adapter.b() returns, and each tab's text comes from
        // adapter.b(i) through toString.
        for (int i = 0; i < adapter.b(); i++) {
            TextView tabView = createTabView(getContext());
            applyTabLayoutParams(tabView, i);

            String title = adapter.b(i).toString();
            String shortTitle = truncateTitle(title);

            tabView.setText(shortTitle);
            tabView.setOnClickListener(tabClickListener);
            // The full title stays the content description for accessibility, while the visible
            // text is shortened.
            tabView.setContentDescription(title);

            tabStrip.addView(tabView);

            // Only the tab at the pager's current item is marked selected when the tabs are built.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
    }

    /** Returns the title up to its first comma, or the whole title if there is none. */
    private String truncateTitle(String longTitle) {
        // For "Paris, France" commaPos is 5, so the result is "Paris". A leading comma gives 0,
        // which fails the test, so ",x" is returned whole.
        int commaPos = longTitle.indexOf(",");
        if (commaPos > 0) {
            return longTitle.substring(0, commaPos);
        } else {
            return longTitle;
        }
    }

    private void applyTabLayoutParams(TextView tabView, int i) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Converts 12dp to pixels as the tab's left margin, so a density of 3.0 gives 36 px.
        int lhsMargin = (int) (12 * getResources().getDisplayMetrics().density);
        lp.leftMargin = lhsMargin;

        tabView.setLayoutParams(lp);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), false);
        }
    }

    public void scrollToTab(int tabIndex, boolean reverse) {
        int tabCount = tabStrip.getChildCount();
        // An empty strip or a negative index exits early.
        if (tabCount == 0 || tabIndex < 0) {
            // No tabs in the strip, or invalid index tab selected, return
            return;
        }
        // getChildAt returns null for an index past the end. In that case the last tab is used, so
        // with 5 tabs an index of 7 scrolls to tab 4.
        final View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            scrollToChild(selectedChild, reverse);
        } else {
            if (tabIndex > 0) {
                scrollToChild(tabStrip.getChildAt(tabCount - 1), reverse);
            }
        }
    }

    private void scrollToChild(View selectedChild, boolean reverse) {
        // Reverse scrolling waits for the next global layout through ScrollToTabListener instead
        // of scrolling right away.
        if (reverse) {
            // Scroll once the child has been laid out
            selectedChild.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollToTabListener(this, selectedChild));

        } else {
            // Keep the tab's left margin visible
            int padding = (int) (12 * getResources().getDisplayMetrics().density);

            // Scrolls so that the tab's 12dp margin stays visible. With left = 300 px at density
            // 2.0, the target x is 300 - 24 = 276.
            smoothScrollTo(selectedChild.getLeft() - padding, 0);
        }
    }

    // region Getters

    public static TabStripLayout getTabStrip(PagerAdapterSlidingTabLayout instance) {
        return instance.tabStrip;
    }

    public static ViewPager getViewPager(PagerAdapterSlidingTabLayout instance) {
        return instance.viewPager;
    }

    // endregion
}
