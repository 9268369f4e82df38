/*
 * Lets the user choose what a newly placed home-screen widget shows: weather, news, or both.
 * onCreate reads the widget id from the launching intent and finishes at once if it is missing.
 * Otherwise it presets a cancelled result, marks the widget as not yet configured in the shared
 * preferences, and shows a picker dialog. A pick calls submit, which clears that mark, stores the
 * choice in the shared widget config, asks for a redraw and sets RESULT_OK. Dismissing the dialog
 * always finishes the activity, so the result is whichever was set last.
 */
package com.google.android.apps.genie.geniewidget.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.utils.WidgetPrefsParser;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsWidgetConfigurationActivity extends Activity {
  private WidgetPrefsParser widgetConfig;
  private GenieApplication genie;
  private int widgetId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set up list content
    ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
    // List order fixes the indices that submit decodes: 0 is weather, 1 is news and 2 is both.
    items.add(createListEntry(R.drawable.ic_launcher_weather, getString(R.string.widget_weather)));
    items.add(createListEntry(R.drawable.ic_launcher_news, getString(R.string.widget_news)));
    items.add(createListEntry(R.drawable.ic_launcher_news_weather,
        getString(R.string.widget_newsandweather)));

    // Get widget identifier
    genie = (GenieApplication) getApplication();
    // The config object comes from the mini widget controller, so changes made here go into that
    // shared instance before it is serialized.
    widgetConfig = genie.getMiniWidgetController().getWidgetConfig();
    Intent i = getIntent();
    Bundle extras = i.getExtras();
    // With no extras, widgetId keeps its field default of 0, which equals
    // AppWidgetManager.INVALID_APPWIDGET_ID and takes the failure branch.
    if (extras != null) {
      widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    // Fail if no widget ID
    if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
      setResult(RESULT_CANCELED);
      finish();
    } else {
      // Return intent by default
      Intent resultValue = new Intent();
      resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
      // A cancelled result that still carries the widget id is preset, so leaving without a pick
      // cancels the placement; submit overwrites it with RESULT_OK.
      setResult(RESULT_CANCELED, resultValue);

      // Create list
      ListView list = new ListView(this);
      SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.list_item,
          new String[] {"icon", "label"}, new int[] {R.id.icon, R.id.text1});
      list.setAdapter(adapter);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(R.string.configure_widget);
      builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          submit(which);
        }
      });
      AlertDialog alert = builder.create();

      // Set flag indicating that widget hasn't been initialized yet
      SharedPreferences prefs = GenieApplication.getPrefs();
      Editor editor = prefs.edit();
      // The per-widget key ("ignore_unconfigured_widget_" plus the id) is committed before the
      // dialog opens, and submit removes it only after a pick.
      editor.putBoolean("ignore_unconfigured_widget_" + widgetId, true).commit();

      // Show alert dialog
      alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
        public void onDismiss(DialogInterface dialog) {
          // A pick also dismisses the dialog, so this listener finishes the activity on both
          // paths, after submit has already set its result.
          NewsWidgetConfigurationActivity.this.finish();
        }
      });
      alert.show();
    }
  }

  private HashMap<String, Object> createListEntry(int icon, String text) {
    HashMap<String, Object> rtn = new HashMap<String, Object>(2);
    rtn.put("icon", icon);
    rtn.put("label", text);
    return rtn;
  }

  private void submit(int item) {
    // For example, item 2 sets both flags to true, item 0 sets only the weather flag and item 1
    // sets only the news flag.
    boolean showNewsPref = item == 1 || item == 2;
    boolean showWeatherPref = item == 0 || item == 2;

    // Remove "ignore widget" preference flag
    SharedPreferences prefs = GenieApplication.getPrefs();
    Editor editor = prefs.edit();
    editor.remove("ignore_unconfigured_widget_" + widgetId).commit();

    updatePrefs(showNewsPref, showWeatherPref);
    // The redraw is requested after updatePrefs has committed, so it sees the new per-widget
    // setting.
    genie.getMiniWidgetManager().requestRedraw();
    Intent resultValue = new Intent();
    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    setResult(RESULT_OK, resultValue);
  }

  private void updatePrefs(boolean showNewsPref, boolean showWeatherPref) {
    SharedPreferences prefs = GenieApplication.getPrefs();
    Editor editor = prefs.edit();

    // The whole config, with every widget's entry, is serialized into the single
    // pref_key_widget_config string, so each pick rewrites all entries.
    widgetConfig.setPrefs(widgetId, showNewsPref, showWeatherPref);
    editor.putString(getString(R.string.pref_key_widget_config), widgetConfig.serialize());
    editor.commit();
  }
}
