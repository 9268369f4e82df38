/*
 * Turns taps on the app widget into navigation: each recognised intent action is logged as an
 * analytics event, then opens the news screen, with an article on top for OPEN_ARTICLE, and this
 * activity closes itself. onCreate does all the work in one pass and sets no layout of its own.
 * createNewsIntent builds the home intent that every branch uses. An action outside the three
 * handled ones throws IllegalArgumentException.
 */
package com.google.android.apps.genie.geniewidget.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.AnalyticsTracker;
import com.google.android.apps.genie.geniewidget.ArticleExtras;
import com.google.android.apps.genie.geniewidget.ArticleStateUpdater;
import com.google.android.apps.genie.geniewidget.utils.DebugLogger;

public class AppWidgetIntentResolverActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        Intent homeIntent = createNewsIntent();

        switch(action) {
        case "com.google.android.apps.genie.intent.action.OPEN_ARTICLE":
            // The article's fields arrive as a nested Bundle under this extra key and are rebuilt
            // by ArticleExtras.fromBundle.
            Bundle articleBundle = intent.getBundleExtra(
                    "com.google.android.apps.genie.intent.extra.ARTICLE_URL");
            ArticleExtras article = ArticleExtras.fromBundle(articleBundle);
            AnalyticsTracker.trackEvent(getString(R.string.ga_category_appwidget),
                    getString(article.getAnalyticsActionResId()), null);
            ArticleStateUpdater articleStateUpdater = new ArticleStateUpdater(this);
            // The article is marked read before the launch, so this also happens when no activity
            // can open it.
            articleStateUpdater.markArticlesRead(new String[]{ article.articleId });
            Intent articleIntent;
            // External articles go to whatever app handles a VIEW intent for the URL; all others
            // open inside WebContentActivity.
            if (article.opensExternally()) {
                articleIntent = new Intent(Intent.ACTION_VIEW);
                articleIntent.setData(Uri.parse(article.externalUrl));
            } else {
                articleIntent = WebContentActivity.createIntent(this, article.webContentUrl, article.articleId);
            }
            try {
                // Starting both intents as one stack puts the news screen under the article, so
                // Back from the article lands on it. If no activity matches, the exception is only
                // logged and the activity still finishes.
                TaskStackBuilder.create(this)
                        .addNextIntent(homeIntent)
                        .addNextIntent(articleIntent)
                        .startActivities();
            } catch (ActivityNotFoundException exception) {
                DebugLogger.e("No compatible receiver is found");
            }
            break;
        case "com.google.android.apps.genie.intent.action.OPEN_WEATHER":
            // This branch and the OPEN_APP branch both open the pager at position 0; they differ
            // only in the analytics action they log.
            homeIntent.putExtra("com.google.android.apps.genie.intent.extra.SECTION_PAGER_POSITION", 0);
            AnalyticsTracker.trackEvent(getString(R.string.ga_category_appwidget),
                    getString(R.string.ga_action_open_weather_section), null);
            startActivity(homeIntent);
            break;
        case "com.google.android.apps.genie.intent.action.OPEN_APP":
            homeIntent.putExtra("com.google.android.apps.genie.intent.extra.SECTION_PAGER_POSITION", 0);
            AnalyticsTracker.trackEvent(getString(R.string.ga_category_appwidget),
                    getString(R.string.ga_action_open_headline_section), null);
            startActivity(homeIntent);
            break;
        default:
            throw new IllegalArgumentException("Unknown intent " + action);
        }

        // Every handled action reaches this line, so the activity never stays on screen.
        finish();
    }

    private Intent createNewsIntent() {
        Intent intent = new Intent(this, NewsActivity.class);
        // If NewsActivity already runs in the task, the activities above it are cleared and the
        // existing instance receives the intent through onNewIntent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
