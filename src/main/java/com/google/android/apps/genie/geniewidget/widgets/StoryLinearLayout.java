/*
 * Renders one news story as a card: the top article's title, a "source – time" line and snippet,
 * plus an optional photo with credit, all wired to click listeners that open or share an article.
 * The base expandable card drives onExpand and onCollapse. Expanding unclamps the snippet,
 * enlarges the photo and fills up to four lazily inflated view stubs with one-line summaries of
 * the story's further articles; collapsing hides them again. onFinishInflate must run before
 * bindStory or onExpand, because it looks up every view they touch, and onExpand reads the story
 * back through getStoredData.
 */
package com.google.android.apps.genie.geniewidget.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.Analytics;
import com.google.android.apps.genie.geniewidget.Article;
import com.google.android.apps.genie.geniewidget.StoryData;
import com.google.android.apps.genie.geniewidget.utils.SpanUtils;
import com.google.android.apps.genie.geniewidget.utils.StoryDataUtils;
import com.google.android.apps.genie.geniewidget.utils.TimeUtils;

/**
 * A card displaying the top story.
 *
 */
public class StoryLinearLayout extends ExpandableCardLayout {

  /**
   * Number of pre-inflatable slots for the additional articles shown
   * when expanded. The first article of the story is the story itself
   * and is skipped.
   */
  private static final int MAX_ARTICLES = 4;

  /**
   * Built once in the constructor and passed to SpanUtils.applySpan on every bind instead of being
   * recreated per article.
   */
  private final TextAppearanceSpan titleStyle;
  private final TextAppearanceSpan diversityStyle;
  private final TextAppearanceSpan sourceStyle;
  private final TextAppearanceSpan timestampStyle;

  private final View.OnClickListener toggleListener = new ExpandToggleListener(this);

  /**
   * expandedMaxLines of Integer.MAX_VALUE lets the expanded snippet take any height; a resource
   * value of 0 or less for collapsedMaxLines makes snippetCollapsible false, and the collapsed
   * card then hides the snippet entirely.
   */
  private final int expandedMaxLines;
  private final int collapsedMaxLines;
  private final boolean snippetCollapsible;
  private final int photoSize;
  private final int expandedPhotoSize;

  private TextView titleView;
  private TextView sourceView;
  private TextView snippetView;
  private View photoLayout;
  private WebImageView photoView;
  private TextView photoCreditView;
  private ImageButton expandButton;
  private View collapseLayout;
  private View shareButton;
  /**
   * Parallel arrays of MAX_ARTICLES entries: an articleViews slot stays null until its stub is
   * first inflated in onExpand, and the inflated view is reused after that.
   */
  private ViewStub[] articleStubs;
  private View[] articleViews;

  public StoryLinearLayout(Context context) {
    this(context, null);
  }

  public StoryLinearLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StoryLinearLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    titleStyle = new TextAppearanceSpan(context, R.style.ArticleTitleTextAppearance);
    diversityStyle = new TextAppearanceSpan(context, R.style.ArticleDiversityTextAppearance);
    sourceStyle = new TextAppearanceSpan(context, R.style.ArticleSourceTextAppearance);
    timestampStyle = new TextAppearanceSpan(context, R.style.ArticleTimestampTextAppearance);
    expandedMaxLines = Integer.MAX_VALUE;
    collapsedMaxLines = getResources().getInteger(R.integer.story_snippet_collapsed_max_lines);
    snippetCollapsible = collapsedMaxLines > 0;
    photoSize = getResources().getDimensionPixelSize(R.dimen.story_photo_size);
    expandedPhotoSize = getResources().getDimensionPixelSize(R.dimen.story_expando_photo_size);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    titleView = (TextView) findViewById(R.id.title);
    sourceView = (TextView) findViewById(R.id.source);
    snippetView = (TextView) findViewById(R.id.snippet);
    photoLayout = findViewById(R.id.photo_layout);
    photoView = (WebImageView) photoLayout.findViewById(R.id.photo);
    photoCreditView = (TextView) photoLayout.findViewById(R.id.photo_credit);
    articleStubs = new ViewStub[MAX_ARTICLES];
    // Slot i shows storyData.articles[i + 1], so article0 holds the story's second article.
    articleStubs[0] = (ViewStub) findViewById(R.id.article0);
    articleStubs[1] = (ViewStub) findViewById(R.id.article1);
    articleStubs[2] = (ViewStub) findViewById(R.id.article2);
    articleStubs[3] = (ViewStub) findViewById(R.id.article3);
    articleViews = new View[articleStubs.length];
    expandButton = (ImageButton) findViewById(R.id.toggle_expand);
    expandButton.setOnClickListener(toggleListener);
    collapseLayout = findViewById(R.id.collapse_layout);
    shareButton = collapseLayout.findViewById(R.id.share);
  }

  @Override
  public void bindData(com.google.protobuf.nano.d data) {
    // Throws ClassCastException if the base class passes anything other than a StoryData.
    bindStory((StoryData)data);
  }

  public void bindStory(StoryData data) {
    // topArticle may be null, so every read from it below is guarded and the views then get null
    // text.
    Article topArticle = StoryDataUtils.getTopArticle(data);
    String publisher = topArticle == null || topArticle.publisher == null
        ? null
        : topArticle.publisher.name;
    // The 1000L literal forces long arithmetic for the milliseconds; for example, 1,700,000,000
    // seconds times an int 1000 would overflow int.
    String timestamp = topArticle == null
        ? null
        : TimeUtils.formatTimestamp(1000L * topArticle.timestampSeconds);
    titleView.setText(topArticle == null ? null : topArticle.title);
    // The "^1 – ^2" template carries timestampStyle while the publisher carries sourceStyle, so
    // the name and the rest of the line are styled differently.
    sourceView.setText(TextUtils.expandTemplate(
        SpanUtils.applySpan("^1 – ^2", timestampStyle),
        SpanUtils.applySpan(publisher, sourceStyle),
        timestamp));
    snippetView.setText(topArticle == null
        ? null
        : topArticle.snippet);
    String imageUrl = StoryDataUtils.getPhotoUrl(data);
    // A null or empty URL hides the photo block and clears the image, so a photo from an earlier
    // bind does not stay on the view.
    if (TextUtils.isEmpty(imageUrl)) {
      photoLayout.setVisibility(View.GONE);
      photoView.setImageUrl(null);
      photoCreditView.setVisibility(View.GONE);
    } else {
      photoLayout.setVisibility(View.VISIBLE);
      photoView.setImageUrl(imageUrl);
      String imageCredit = StoryDataUtils.getPhotoCredit(data);
      // Only a null credit hides the view; an empty string still leaves it visible with no text.
      photoCreditView.setVisibility(imageCredit == null
          ? View.GONE : View.VISIBLE);
      photoCreditView.setText(imageCredit);
    }
    // Title, source and snippet share one listener for the top article, the photo opens the
    // article that StoryDataUtils reports for the photo, and share always uses the top article.
    View.OnClickListener listener = articleClickListener(topArticle);
    titleView.setOnClickListener(listener);
    sourceView.setOnClickListener(listener);
    snippetView.setOnClickListener(listener);
    listener = articleClickListener(StoryDataUtils.getPhotoArticle(data));
    photoLayout.setOnClickListener(listener);
    listener = shareClickListener(topArticle);
    shareButton.setOnClickListener(listener);
  }

  private View.OnClickListener articleClickListener(final Article article) {
    return new ArticleClickListener(this, article);
  }

  private View.OnClickListener shareClickListener(final Article article) {
    return new ShareClickListener(this, article);
  }

  @Override
  public void onExpand() {
    snippetView.setVisibility(View.VISIBLE);
    snippetView.setMaxLines(expandedMaxLines);
    collapseLayout.setVisibility(View.VISIBLE);
    setPhotoSize(expandedPhotoSize);

    // Assumes the stored data is a non-null StoryData. articles[0] is the story itself, so the
    // extras count is length minus one, clamped at 0; for example, 3 articles give 2 extras, shown
    // in slots 0 and 1.
    StoryData storyData = (StoryData) getStoredData();
    int additionalArticles = storyData.articles == null
        ? 0
        : Math.max(0, storyData.articles.length - 1);
    if (additionalArticles == 0) {
      // INVISIBLE rather than GONE keeps the button's space in the layout while there is nothing
      // more to expand.
      expandButton.setVisibility(View.INVISIBLE);
      setArticleVisibility(0, MAX_ARTICLES, View.GONE);
    } else {
      expandButton.setImageResource(R.drawable.ic_expand_less);
      expandButton.setContentDescription(
          getContext().getString(R.string.story_collapse_text));
      expandButton.setVisibility(View.VISIBLE);
      // The cap drops surplus articles: 7 articles give 6 extras, but only 4 slots are shown.
      int i = 0, toShow = Math.min(additionalArticles, MAX_ARTICLES);
      for (; i < toShow; i++) {
        // A ViewStub can be inflated only once, so the inflated view is cached in articleViews and
        // reused on later expansions.
        if (articleViews[i] == null) {
          ViewStub s = articleStubs[i];
          articleViews[i] = s.inflate();
        }
        articleViews[i].setVisibility(View.VISIBLE);
        bindArticle(articleViews[i], storyData.articles[i + 1]);
      }
      // i equals toShow here; this hides slots left visible by an earlier expansion of a story
      // that had more articles.
      setArticleVisibility(i, MAX_ARTICLES, View.GONE);
    }
  }

  @Override
  public void onCollapse() {
    if (snippetCollapsible) {
      snippetView.setVisibility(View.VISIBLE);
      snippetView.setMaxLines(collapsedMaxLines);
    } else {
      snippetView.setVisibility(View.GONE);
    }
    collapseLayout.setVisibility(View.GONE);
    setPhotoSize(photoSize);
    setArticleVisibility(0, MAX_ARTICLES, View.GONE);
    expandButton.setImageResource(R.drawable.ic_expand_more);
    expandButton.setContentDescription(
        getContext().getString(R.string.story_expand_description));
    expandButton.setVisibility(View.VISIBLE);
  }

  @Override
  protected void trackExpand() {
    Analytics.a(
        getContext().getString(R.string.ga_category_news),
        getContext().getString(R.string.ga_action_expand_story),
        null);
  }

  @Override
  protected void trackCollapse() {
    Analytics.a(
        getContext().getString(R.string.ga_category_news),
        getContext().getString(R.string.ga_action_collapse_story),
        null);
  }

  /**
   * Edits the existing layout params in place and requests a new layout; if the photo has no
   * params yet, the size stays as it is.
   */
  private void setPhotoSize(int size) {
    ViewGroup.LayoutParams lp = photoLayout.getLayoutParams();
    if (lp != null) {
      lp.width = size;
      lp.height = size;
      photoLayout.requestLayout();
    }
  }

  /**
   * Covers the half-open range [begin, end) and skips slots that were never inflated.
   */
  private void setArticleVisibility(int begin, int end, int visibility) {
    for (int i = begin; i < end; i++) {
      if (articleViews[i] != null) {
        articleViews[i].setVisibility(visibility);
      }
    }
  }

  /**
   * Builds "label: title – source – time" for one extra article; with no diversity label, ^1
   * becomes "" and the line starts with the title. Unlike the top article, article must not be
   * null here.
   */
  private void bindArticle(View v, Article article) {
    TextView tv = (TextView) v.findViewById(R.id.title);
    String source = article.publisher == null
        ? null
        : article.publisher.name;
    String timestamp = TimeUtils.formatTimestamp(1000L * article.timestampSeconds);
    CharSequence diversity = TextUtils.isEmpty(article.diversityLabel)
        ? ""
        : TextUtils.expandTemplate(SpanUtils.applySpan("^1: ", diversityStyle), article.diversityLabel);
    tv.setText(TextUtils.expandTemplate(
        SpanUtils.applySpan("^1^2 – ^3 – ^4", timestampStyle),
        diversity,
        SpanUtils.applySpan(article.title, titleStyle),
        SpanUtils.applySpan(source, sourceStyle),
        timestamp));
    tv.setOnClickListener(articleClickListener(article));
  }

}
