/*
 * Builds a tab strip and a paged scroll container for the app UI, and keeps the tab selection and
 * the visible page in step. Each tab index is also a page number, and each page is filled lazily
 * by a view builder picked from the tab's label: the weather tab label maps to one shared weather
 * builder, and every other label maps to a news-section builder cached by label. A tab click
 * builds and scrolls to its page, and a page being shown selects its tab. showTabView must run
 * before any page is built, because the page container reads its page count from the tab view.
 */
package com.google.android.apps.genie.geniewidget.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.ui.PageView;
import com.google.android.apps.genie.geniewidget.ui.ScrollPageView;
import com.google.android.apps.genie.geniewidget.ui.ScrollPageView.PageEventObserver;
import com.google.android.apps.genie.geniewidget.ui.ScrollPageView.PageProvider;
import com.google.android.apps.genie.geniewidget.ui.Tab;
import com.google.android.apps.genie.geniewidget.ui.TabView;

import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * A ViewMediator builds the tabs and view pager in an application UI
 * and handles interactions among them.
 */
public class ViewMediator {

  private final Activity context;
  private OnClickListener newsItemClickListener;
  private OnClickListener weatherSettingRequestListener;
  /**
   * News-section builders keyed by tab label, so each label gets exactly one builder that
   * refreshNewsViews can later walk.
   */
  private Hashtable<String, NewsSectionViewBuilder> newsSectionViewBuilders;
  private final String weatherTabName;
  private FrameLayout pagePlaceHolder;

  private TabViewBuilder tabViewBuilder;
  private WeatherViewBuilder weatherViewBuilder;
  private NewsContentViewBuilder newsContentViewBuilder;
  private ScrollPageView viewsContainer;

  /**
   * Creates the container on first use; buildPage always goes through here, so the tab listener's
   * direct use of viewsContainer comes after creation.
   */
  private ScrollPageView getViewsContainer() {
    if (viewsContainer == null) {
      initViewsContainer();
    }
    return viewsContainer;
  }

  private void initViewsContainer() {
    LayoutInflater inflater = LayoutInflater.from(context);
    viewsContainer = (ScrollPageView) inflater.inflate(
        R.layout.news_list_content, null);
    // Needs tabViewBuilder and its view to exist, so showTabView must have been called first.
    viewsContainer.setTotalPages(tabViewBuilder.getCurrentView().getTabCount());
    viewsContainer.setPageProvider(new PageProvider() {
      @Override
      public boolean requestPage(PageView parent) {
        buildPage(parent.getPageNumber());
        return true;
      }
    });
    viewsContainer.setPageEventObserver(new PageEventObserver() {

      @Override
      public void onPageShown(PageView page) {
        int pageNumber = page.getPageNumber();
        TabView tabView = getTabView();
        // Page numbers beyond the tab count have no tab, so selection is left unchanged for them.
        if (tabView != null && pageNumber < tabView.getTabCount()) {
          Tab tab = tabView.getTab(pageNumber);
          ((TabView)tabViewBuilder.getCurrentView()).setSelectedTab(tab);
        }
      }
    });
    // Adding to the placeholder makes the container visible as soon as it is first needed.
    pagePlaceHolder.addView(viewsContainer);
  }

  public ViewMediator(Activity context, OnClickListener newsItemClickListener,
      OnClickListener weatherSettingRequestListener,
      FrameLayout pagePlaceHolder) {
    this.context = context;
    this.newsItemClickListener = newsItemClickListener;
    this.weatherSettingRequestListener = weatherSettingRequestListener;
    this.newsSectionViewBuilders = new Hashtable<String, NewsSectionViewBuilder>();
    // The localized weather label is resolved once and compared case-insensitively against tab
    // labels to pick the weather builder.
    this.weatherTabName = context.getString(R.string.weather_tab_label);
    this.pagePlaceHolder = pagePlaceHolder;
  }

  public void showTabView(FrameLayout parentView) {
    if (tabViewBuilder == null) {
      tabViewBuilder = new TabViewBuilder(context, new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Clicks come from Tab views, whose index doubles as the page number.
          Tab tab = (Tab)v;
          buildPage(tab.getIndex());
          viewsContainer.showPage(tab.getIndex());
        }
      });
    }
    addResourceView(parentView, tabViewBuilder);
  }

  public void refreshWeatherView() {
    if (tabViewBuilder != null && weatherViewBuilder != null) {
      // Resets the builder's timestamp before its page is rebuilt below.
      weatherViewBuilder.curViewTimestamp = -1L;
      TabView tabView = tabViewBuilder.getCurrentView();
      if (tabView != null) {
        for (int i = 0; i < tabView.getTabCount(); i++) {
          // Finds the page owned by the weather builder by identity; only the first match is
          // rebuilt.
          if (weatherViewBuilder == getViewBuilder(i)) {
            PageView pageView = viewsContainer.getPage(i);
            pageView.removeAllViews();
            addResourceView(pageView, weatherViewBuilder);
            return;
          }
        }
      }
    }
  }

  public void refreshNewsViews() {
    if (tabViewBuilder != null) {
      Collection<NewsSectionViewBuilder> builders =
        newsSectionViewBuilders.values();
      for (NewsSectionViewBuilder builder : builders) {
        // Only builders whose isStale is false are invalidated and rebuilt.
        if (!builder.isStale()) {
          builder.invalidate();
          buildPage(builder.getPageNumber());
        }
      }
    }
  }

  /**
   * Returns null when no tab view exists yet, rather than an empty set.
   */
  public HashSet<String> getTabIds() {
    return tabViewBuilder == null ? null :
      (tabViewBuilder.getCurrentView() == null ? null :
        (tabViewBuilder.getCurrentView().getTabIds()));
  }

  public synchronized void showNewsView(FrameLayout parentView,
      View progressView, String newsGuid, String newsUrl) {
    // One content builder is reused for every news request; requestNews sets what it loads before
    // the view is attached.
    if (newsContentViewBuilder == null) {
      newsContentViewBuilder = new NewsContentViewBuilder(
          context, progressView);
    }
    newsContentViewBuilder.requestNews(newsGuid, newsUrl);
    addResourceView(parentView, newsContentViewBuilder);
  }

  private void buildRelationship(ViewBuilder viewBuilder, Tab tab) {
    // Stores the builder on the tab so later lookups skip the label match.
    tab.getQuickAccessor().setRelative(viewBuilder);
  }

  private ViewBuilder getViewBuilder(String label, int pageNumber) {
    return label.equalsIgnoreCase(weatherTabName) ?
        getWeatherViewBuilder(pageNumber) :
        getNewsSectionViewBuilder(label, pageNumber);
  }

  private ViewBuilder getViewBuilder(int pageNumber) {
    Tab tab = getTabView().getTab(pageNumber);
    // A tab that already has a builder keeps it; otherwise one is chosen by the tab's extra label
    // and cached on the tab.
    ViewBuilder viewBuilder = (ViewBuilder)tab.getQuickAccessor().getRelative();
    if (viewBuilder == null) {
      viewBuilder = getViewBuilder(tab.getExtra(), pageNumber);
      buildRelationship(viewBuilder, tab);
    }
    return viewBuilder;
  }

  private NewsSectionViewBuilder getNewsSectionViewBuilder(String label,
      int pageNumber) {
    // Repeated labels share one builder; the page number is only recorded when the builder is
    // first created.
    NewsSectionViewBuilder viewBuilder = newsSectionViewBuilders.get(label);
    if (viewBuilder == null) {
      viewBuilder = new NewsSectionViewBuilder(context, label, pageNumber,
          newsItemClickListener);
      newsSectionViewBuilders.put(label, viewBuilder);
    }
    return viewBuilder;
  }

  private WeatherViewBuilder getWeatherViewBuilder(int pageNumber) {
    // Only the first call's page number is kept, since a single weather builder serves every
    // weather tab.
    if (weatherViewBuilder == null) {
      weatherViewBuilder = new WeatherViewBuilder(context, 
          weatherSettingRequestListener, pageNumber);
    }
    return weatherViewBuilder;
  }

  private <T extends View> void addResourceView(FrameLayout parentView,
      ViewBuilder<T> viewBuilder) {
    View view = getView(viewBuilder);
    // Falls back to the builder's failure view; if that is also null, the parent keeps its old
    // children.
    if (view == null) {
      view = viewBuilder.buildFailedView();
    }
    if (view != null) {
      // Refresh the contents.
      parentView.removeAllViews();
      parentView.addView(view);
      // Tells the builder its view was attached only after it is actually in the parent.
      viewBuilder.onRequestViewShown(true);
    }
  }

  /**
   * Returns the builder's current view, building it if there is none yet.
   */
  private <T> T getView(ViewBuilder<T> viewBuilder) {
    T view = viewBuilder.getCurrentView();
    if (view == null) {
      view = viewBuilder.buildView();
    }
    return view;
  }

  public TabView getTabView() {
    return getView(tabViewBuilder);
  }

  private void buildPage(final int pageNumber) {
    ViewBuilder viewBuilder = getViewBuilder(pageNumber);
    // The builder is looked up first, then the page, which also creates the container if it does
    // not exist yet.
    PageView page = getViewsContainer().getPage(pageNumber);
    addResourceView(page, viewBuilder);
  }
}
