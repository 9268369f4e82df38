/*
 * Builds the app's main settings screen: a weather entry, download and auto-refresh options,
 * refresh status, news topic selection, legal and about entries. Most options are wired in
 * onCreate through the setUp helpers. News topics arrive asynchronously from the data service;
 * standard topics then appear as checkboxes and user-typed custom topics as rows with delete
 * buttons. The topic listeners and the delete button write straight through GenieApplication's
 * context preference setters. selectedSections and allNewsSections are shared between the topic
 * callback and those listeners, and dialog ids 2–4 link showDialog calls to onCreateDialog.
 */
package com.google.android.apps.genie.geniewidget.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.apps.genie.geniewidget.GConfig;
import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetModel;
import com.google.android.apps.genie.geniewidget.model.NewsTopic;
import com.google.android.apps.genie.geniewidget.services.DataService;
import com.google.android.apps.genie.geniewidget.utils.Callback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

public class Preferences extends PreferenceActivity {
  /**
   * A single seeded generator, shared by all instances, supplies the random key prefixes for
   * custom topic rows.
   */
  private static final Random randomGen = new Random(System.currentTimeMillis());
  private Set<NewsTopic> allNewsSections;
  /**
   * The LinkedHashSet drops duplicates and keeps the order in which topics were added.
   */
  private Set<NewsTopic> selectedSections = new LinkedHashSet<NewsTopic>();
  private GenieApplication genie;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    addPreferencesFromResource(R.xml.preferences);
    genie = (GenieApplication) getApplication();

    // Create weather preferences
    PreferenceScreen screen = (PreferenceScreen) findPreference("screen_root");
    // The weather screen is built in code with order 0 so it sorts ahead of preferences that have
    // a higher order, and tapping it opens LocationPreferences.
    PreferenceScreen screen1 = getPreferenceManager().createPreferenceScreen(this);
    screen1.setKey("screen_weather");
    screen1.setTitle(R.string.pref_screen_weather);
    screen1.setSummary(R.string.pref_screen_weather_desc);
    screen1.setOrder(0);
    screen1.setIntent(new Intent(this, LocationPreferences.class));
    screen.addPreference(screen1);

    setUpDownloadingPreferences();
    setUpRefreshPreferences();
    setUpRefreshStatus();
    setUpNewsTopics(this);

    PreferenceScreen legal = (PreferenceScreen) findPreference("screen_legal");
    legal.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      public boolean onPreferenceClick(Preference preference) {
        // The lowercase default locale string is formatted into the legal URL resource, so the
        // page varies by the device's locale.
        String url = getString(R.string.legal_activity_url,
            Locale.getDefault().toString().toLowerCase());

        Context c = preference.getContext();
        c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

        // Returning false leaves the click unconsumed after the browser has been launched.
        return false;
      }
    });

    try {
      // If the package lookup fails, the about entry keeps whatever summary the XML gives it.
      PackageInfo packageInfo = getPackageManager().getPackageInfo("com.google.android.apps.genie.geniewidget", 0);
      Preference pref = (Preference) findPreference("screen_about");
      pref.setSummary(getString(R.string.version,
          packageInfo.versionName + "(" + GConfig.BACKEND.name() + ")"));
    } catch (PackageManager.NameNotFoundException e) {
      // Silently ignore
    }
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    // Ids not handled below fall through and return null.
    AlertDialog dialog = null;

    // Id 2 warns that background data is off, 3 warns about prefetching, and 4 warns about a short
    // refresh interval. The OK buttons only close the dialogs.
    switch (id) {
      case 2:
        AlertDialog.Builder refreshWarning = new AlertDialog.Builder(this)
          .setTitle(R.string.warning_autorefresh_title)
          .setMessage(R.string.warning_autorefresh_body)
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              // do nothing
            }
          });
          dialog = refreshWarning.create();
        break;

      case 3:
        AlertDialog.Builder prefetchWarning = new AlertDialog.Builder(this)
          .setTitle(R.string.warning_prefetch_title)
          .setMessage(R.string.warning_prefetch_body)
          .setIcon(android.R.drawable.ic_dialog_alert)
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              // do nothing
            }
          });
        dialog = prefetchWarning.create();
        break;

      case 4:
        AlertDialog.Builder changeRefreshWarning = new AlertDialog.Builder(this)
          .setTitle(R.string.warning_refreshinterval_title)
          .setMessage(R.string.warning_refreshinterval_body)
          .setIcon(android.R.drawable.ic_dialog_alert)
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              // do nothing
            }
          });
        dialog = changeRefreshWarning.create();
        break;
    }

    return dialog;
  }

  private void setUpRefreshPreferences() {
    PreferenceScreen screenRefresh = (PreferenceScreen) findPreference("screen_refresh");
    final Preference autoRefresh = findPreference(getString(R.string.pref_key_auto_refresh));
    final Preference refreshInterval = findPreference(getString(R.string.pref_key_refresh_interval));
    String intervalString = GenieApplication.getPrefs().getString(
        getString(R.string.pref_key_refresh_interval), null);
    // With no stored interval, the summary defined in the XML is left in place.
    if (intervalString != null) {
      setRefreshIntervalSummary(refreshInterval, intervalString);
    }

    ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    // Background-data state is read only once, in onCreate; both the enabled state and the click
    // warning use this snapshot.
    final boolean autoRefreshEnabled = conn.getBackgroundDataSetting();

    // Disable auto-refresh prefs if background data is disabled
    autoRefresh.setEnabled(autoRefreshEnabled);

    screenRefresh.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      public boolean onPreferenceClick(Preference preference) {
        // Opening the refresh screen shows the warning dialog only when background data was off;
        // returning false still lets the screen open.
        if (!autoRefreshEnabled) {
          showDialog(2);
        }
        return false;
      }
    });

    autoRefresh.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        Boolean selected = (Boolean) newValue;
        // The value is written and committed by hand before rescheduling, so the context sees the
        // new setting at once; returning true then lets the preference save it as well.
        SharedPreferences.Editor edit = getPreferenceManager().getSharedPreferences().edit();
        edit.putBoolean(getString(R.string.pref_key_auto_refresh), (Boolean) newValue);
        edit.commit();
        if (selected) {
          // Turning refresh on schedules an update for the current time, and turning it off
          // cancels any pending one. The status summary is then rebuilt.
          genie.getGenieContext().scheduleModelUpdate(System.currentTimeMillis());
        } else {
          genie.getGenieContext().cancelScheduledModelUpdate();
        }
        setUpRefreshStatus();
        return true;
      }
    });

    refreshInterval.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        SharedPreferences.Editor edit = getPreferenceManager().getSharedPreferences().edit();
        edit.putString(getString(R.string.pref_key_refresh_interval), (String) newValue);
        edit.commit();
        setRefreshIntervalSummary(refreshInterval, (String) newValue);
        // Any interval change reschedules from now, so the new interval applies without waiting
        // for the previous schedule.
        genie.getGenieContext().scheduleModelUpdate(System.currentTimeMillis());
        setUpRefreshStatus();

        int newInterval = Integer.parseInt((String) newValue);
        // The threshold is compared as an int. For example, a new value of "3600" is below 10800
        // and shows warning dialog 4, while "10800" does not.
        if (newInterval < Integer.parseInt("10800")) {
          showDialog(4);
        }

        return true;
      }
    });
  }

  /**
   * Looks up the display name at the same index as the matching entry in the values array. A
   * string that matches no entry leaves the summary unchanged.
   */
  private void setRefreshIntervalSummary(Preference target, String intervalString) {
    if (intervalString != null) {
      String[] values = getResources().getStringArray(R.array.array_refresh_interval_values);
      String[] names = getResources().getStringArray(R.array.array_refresh_interval_descs);
      for (int i = 0; i < values.length; i++) {
        if (intervalString.equals(values[i])) {
          target.setSummary(names[i]);
          break;
        }
      }
    }
  }

  private void setUpRefreshStatus() {
    MiniWidgetModel model = genie.getMiniWidgetModel();
    // Without model data the status entry is left as it is. Otherwise the summary shows the last
    // update time, plus the refreshAt string when one is stored.
    if (model.hasData()) {
      Preference refresh = (Preference) findPreference("screen_refreshStatus");
      String refreshAt = getPreferenceManager().getSharedPreferences().getString("refreshAt", null);
      String lastRefresh = genie.formatMillis(model.getLastUpdateTime());
      if (refreshAt == null) {
        refresh.setSummary(getString(R.string.refresh_status1, lastRefresh));
      } else {
        refresh.setSummary(getString(R.string.refresh_status2, lastRefresh, refreshAt));
      }
    }
  }

  private void setUpNewsTopics(final Activity context) {
    GenieApplication application = (GenieApplication) context.getApplication();
    final MiniWidgetModel model = application.getMiniWidgetModel();
    final DataService data = application.getMiniWidgetDataService();
    // The topic list is requested asynchronously. On failure only a warning is logged, and the
    // topic categories get nothing added.
    data.requestTopicList(new Callback<LinkedHashSet<NewsTopic>>() {
      public void failure(Exception e) {
        Log.w("Genie", "Failed to retrieve news topics", e);
      }

      public void success(final LinkedHashSet<NewsTopic> allSections) {
        // allNewsSections is set before any topic checkbox exists, so NewsTopicClickListener
        // always has the full list to filter against.
        allNewsSections = allSections;
        // All preference-tree changes are posted to the UI thread through runOnUiThread.
        context.runOnUiThread(new Runnable() {
          public void run() {
            List<NewsTopic> preferredNewsTopics = genie.getGenieContext().getNewsTopicPreference();
            List<NewsTopic> customTopics = genie.getGenieContext().getCustomTopicPreference();
            // Saved topic preferences take priority. Without them, the model's current topics seed
            // the selection, so the checkboxes match what the widget already shows.
            if (preferredNewsTopics != null) {
              selectedSections.addAll(preferredNewsTopics);
            } else {
              for (NewsTopic section : model.getCurrentNewsTopics()) {
                selectedSections.add(section);
              }
            }

            // Set up custom topics listener
            EditTextPreference customTopic = (EditTextPreference) findPreference("pref_news_custom_topics");
            // The custom-topic field is wired here rather than in onCreate, so additions are
            // accepted only after the topic list has loaded.
            customTopic.setOnPreferenceChangeListener(customTopicListener);

            // Add standard topic checkboxes
            PreferenceCategory standard = (PreferenceCategory) findPreference("screen_standard_topics");
            // An empty topic list puts a single disabled placeholder row in the standard category.
            if (allSections.size() > 0) {
              for (NewsTopic section : allSections) {
                CheckBoxPreference toggle = new CheckBoxPreference(context);
                toggle.setChecked(Preferences.this.selectedSections.contains(section));
                // The key is "pref_news_category-" plus the topic key; NewsTopicClickListener
                // splits on that marker to recover the key.
                toggle.setKey("pref_news_category-" + section.topicKey);
                toggle.setTitle(section.topicName);
                toggle.setOnPreferenceClickListener(topicClickListener);
                standard.addPreference(toggle);
              }
            } else {
              Preference noTopic = new Preference(context);
              noTopic.setTitle(R.string.pref_no_topic);
              noTopic.setSummary(R.string.pref_no_topic_desc);
              noTopic.setEnabled(false);
              standard.addPreference(noTopic);
            }

            // Add current custom topics
            PreferenceCategory custom = (PreferenceCategory) findPreference("screen_custom_topics");
            for (NewsTopic topic : customTopics) {
              DeleteButtonPreference pref = new DeleteButtonPreference(context, custom, topic);
              // The random number in front means the key starts with a digit or '-', so it can
              // never equal a standard checkbox key, which starts with "pref_news_category-".
              pref.setKey(randomGen.nextInt() + "pref_news_category-" + topic.topicKey);
              pref.setTitle(topic.topicKey);
              custom.addPreference(pref);
            }
          }
        });
      }
    });
  }

  private void setUpDownloadingPreferences() {
    final CheckBoxPreference prefetchArticles = (CheckBoxPreference) findPreference(getText(R.string.pref_key_prefetch_pages));
    final CheckBoxPreference prefetchImages = (CheckBoxPreference) findPreference(getText(R.string.pref_key_prefetch_images));
    Preference.OnPreferenceChangeListener articleListener = new Preference.OnPreferenceChangeListener() {
      public boolean onPreferenceChange(Preference pref, Object newVal) {
        // The listener runs before the checkbox saves the new value, so isChecked still returns
        // the old state. The prefetch warning therefore appears only on a change from off to on.
        if ((Boolean) newVal) {
          prefetchImages.setEnabled(true);
          if (!prefetchArticles.isChecked()) {
            showDialog(3);
          }
        } else {
          // Turning article prefetch off also unchecks and disables image prefetch, since image
          // prefetch is offered only together with articles.
          prefetchImages.setEnabled(false);
          prefetchImages.setChecked(false);
        }
        return true;
      }
    };
    prefetchArticles.setOnPreferenceChangeListener(articleListener);
    // Calling the listener once with the current state sets up image prefetch at startup. A
    // checked box only enables images, with no dialog because isChecked is already true; an
    // unchecked box disables and clears them.
    articleListener.onPreferenceChange(
        prefetchArticles, new Boolean(prefetchArticles.isChecked()));
  }

  // Toggles standard topics on click
  private Preference.OnPreferenceClickListener topicClickListener = new NewsTopicClickListener();
  private class NewsTopicClickListener implements Preference.OnPreferenceClickListener {
    public boolean onPreferenceClick(Preference preference) {
      CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
      // For example, the key "pref_news_category-world" yields "world".
      String topicId = checkBoxPreference.getKey().split("pref_news_category-")[1];
      if (checkBoxPreference.isChecked()) {
        // The click listener runs after the checkbox has toggled, so isChecked gives the new
        // state. Equality of NewsTopic built from the key decides what is added or removed.
        selectedSections.add(new NewsTopic(topicId));
      } else {
        selectedSections.remove(new NewsTopic(topicId));
      }

      // Copying the full list and keeping only the selected topics saves them in the server's
      // order, leaving out any selected topic the server no longer lists.
      List<NewsTopic> topics = new ArrayList<NewsTopic>(allNewsSections);
      topics.retainAll(selectedSections);
      genie.getGenieContext().setNewsTopicPreference(topics);
      return true;
    }
  }

  // Listen on changes to custom topic preference
  private Preference.OnPreferenceChangeListener customTopicListener = new CustomTopicChangeListener();
  private class CustomTopicChangeListener implements Preference.OnPreferenceChangeListener {
    public boolean onPreferenceChange(Preference preference, Object newValue) {
      String customTopic = ((String) newValue).trim();
      // A blank or whitespace-only entry shows a toast and stores nothing.
      if (customTopic.length() == 0) {
        Toast.makeText(genie.getApplicationContext(), R.string.empty_topic_name,
            Toast.LENGTH_LONG).show();
      } else {
        List<NewsTopic> customTopics = genie.getGenieContext().getCustomTopicPreference();
        NewsTopic newTopic = new NewsTopic(customTopic);
        // A topic that is already in the custom list is ignored, so repeat entries add no second
        // row.
        if (!customTopics.contains(newTopic)) {
          PreferenceCategory newsSections = (PreferenceCategory) findPreference("screen_custom_topics");
          DeleteButtonPreference pref = new DeleteButtonPreference(
              genie.getApplicationContext(), newsSections, newTopic);
          pref.setKey(randomGen.nextInt() + "pref_news_category-" + customTopic);
          pref.setTitle(customTopic);
          newsSections.addPreference(pref);

          customTopics.add(newTopic);
          genie.getGenieContext().setCustomTopicPreference(customTopics);
          // The standard selection is saved again along with the new custom list.
          genie.getGenieContext().setNewsTopicPreference(selectedSections);
        }
      }
      // Returning false stops the EditTextPreference from saving the typed text; topics are stored
      // only through the context setters above.
      return false;
    }
  }

  // Button that deletes custom topics
  private class DeleteButtonPreference extends Preference {
    private PreferenceCategory parent;
    private NewsTopic topic;

    public DeleteButtonPreference(Context context, PreferenceCategory parent, NewsTopic topic) {
      super(context);
      setWidgetLayoutResource(R.layout.preference_widget_delete_button);
      this.parent = parent;
      this.topic = topic;
    }

    @Override
    protected void onBindView(View view) {
      // The click listener is set again at every bind, so a recycled view always deletes the topic
      // of the row it currently shows.
      super.onBindView(view);
      Button button = (Button) view.findViewById(R.id.preference_widget_delete_button);
      button.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          // The stored list is reread at click time, so other additions and deletions since the
          // screen was built are kept when it is saved back.
          List<NewsTopic> customTopics = genie.getGenieContext().getCustomTopicPreference();
          customTopics.remove(topic);
          parent.removePreference(DeleteButtonPreference.this);
          genie.getGenieContext().setCustomTopicPreference(customTopics);
        }
      });
    }
  }
}
