/*
 * Shows a single news article. It reads the URL and guid extras that NewsActivity puts on the
 * launching intent, then has a ViewMediator render the article into the content placeholder
 * alongside a loading panel. The options menu offers Share, which sends the stored URL as plain
 * text through an ACTION_SEND intent.
 */
package com.google.android.apps.genie.geniewidget.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.view.ViewMediator;

public class NewsContent extends Activity {

  public static final String URL_PARAM = "url-string";
  public static final String GUID_PARAM = "guid-string";

  private ViewMediator viewMediator;
  private String newsUrl;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The window feature must be requested before setContentView adds content.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setTheme(android.R.style.Theme_Light_NoTitleBar);
    
    setContentView(R.layout.news_content_layout);

    Intent launchedIntent = getIntent();
    // Without a launching intent nothing is rendered and newsUrl stays null.
    if (launchedIntent != null) {
      newsUrl = launchedIntent.getStringExtra(URL_PARAM);
      String guid = launchedIntent.getStringExtra(GUID_PARAM);

      // Listeners and tab placeholder are null because this screen only uses showNewsView.
      viewMediator = new ViewMediator(this, null, null, null);
      FrameLayout newsContentHolder = (FrameLayout)findViewById(R.id.NewsContentPlaceHolder);
      View loadingPanel = findViewById(R.id.contentLoadingPanel);
      viewMediator.showNewsView(newsContentHolder, loadingPanel, guid, newsUrl);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.webview_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean processed = false;
    int menuItemId = item.getItemId();
    if (R.id.ShareMenuItem == menuItemId) {
      Intent shareIntent = new Intent();
      shareIntent.setAction(Intent.ACTION_SEND);
      shareIntent.setType("text/plain");
      // Only the article URL is shared; the guid is used only for rendering.
      shareIntent.putExtra(Intent.EXTRA_TEXT, newsUrl);
      startActivity(shareIntent);
      processed = true;
    }
    return processed;
  }
}
