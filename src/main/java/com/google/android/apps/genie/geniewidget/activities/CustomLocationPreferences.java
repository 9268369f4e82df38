/*
 * Lets the user type a place name, asks the refresh service to look it up, and shows a progress
 * dialog until the shared controller reports the outcome. The search button is enabled only while
 * the trimmed text is non-empty. A click stores the text in requestLocation, opens the dialog and
 * starts the service. The progress observer is registered between onStart and onStop. It sends a
 * GenieException to the location-failed toast, any other failure to the network-failure toast, and
 * success to saving the location and closing the activity. Each outcome is posted through the
 * Handler, so dialog and toast work runs on the thread that created the activity.
 */
package com.google.android.apps.genie.geniewidget.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.apps.genie.geniewidget.GenieApplication;
import com.google.android.apps.genie.geniewidget.GenieException;
import com.google.android.apps.genie.geniewidget.GeniePreferences;
import com.google.android.apps.genie.geniewidget.GenieRefreshService;
import com.google.android.apps.genie.geniewidget.R;
import com.google.android.apps.genie.geniewidget.miniwidget.MiniWidgetController;
import com.google.android.apps.genie.geniewidget.miniwidget.ProgressObserver;

public class CustomLocationPreferences extends Activity {
  private MiniWidgetController ctrl;
  private GenieApplication application;
  // Kept as a field so the progress observer can report on the last searched location.
  private String requestLocation;
  private Handler postToUI = new Handler();
  private ProgressDialog searching;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.custom_location);

    application = (GenieApplication)getApplication();
    ctrl = application.getMiniWidgetController();
    
    final ImageButton submit = (ImageButton)findViewById(R.id.search);

    final EditText location = (EditText)findViewById(R.id.location);
    location.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        String newValue = location.getText().toString().trim();

        // Trimming keeps the button disabled for whitespace-only text; for example "  " trims to
        // length 0.
        submit.setEnabled(newValue.length() > 0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
      }
    });

    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The untrimmed text is searched and later stored, so leading or trailing spaces stay in
        // the saved preference.
        searchForLocation(location.getText().toString());
      }       
    });
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Paired with the unregister in onStop, so search outcomes reach this screen only while it is
    // started.
    ctrl.registerProgressObserver(progressObserver);
  }

  @Override
  protected void onStop() {
    super.onStop();    
    ctrl.unregisterProgressObserver(progressObserver);    
  }

  private void searchForLocation(String location) {
    requestLocation = location;
    searching = ProgressDialog.show(this, getString(R.string.pleasewait),
        getString(R.string.searching));
    // The result does not come back from this call; it arrives later through progressObserver.
    GenieRefreshService.startService(this, false, true, false, false, false, false, location);
  }

  /** Dismisses the search dialog and reports a network failure. */
  protected void networkFailure() {
    // The null check means nothing is shown unless searchForLocation has opened a dialog.
    if (searching != null) {
      postToUI.post(new Runnable() {
        @Override
        public void run() {
          searching.dismiss();
          Toast.makeText(CustomLocationPreferences.this,
              getString(R.string.networkfailure),
              Toast.LENGTH_LONG).show();
        }
      });
    }
  }

  private void customLocationSuccess(final String location) {
    GeniePreferences geniePrefs = GenieApplication.getGeniePrefs();
    GeniePreferences.PreferencesSnapshot snapshot = geniePrefs.getPreferencesSnapshot();
    // A null snapshot is skipped. Otherwise the flag tells NewsActivity's onActivityResult that
    // weather is already fresh, so a use-my-location change does not start a second weather
    // refresh.
    if (snapshot != null) {
      snapshot.setWeatherHasBeenUpdated(true);
    }

    if (searching != null) {
      postToUI.post(new Runnable() {
        @Override
        public void run() {
          searching.dismiss();
          Toast.makeText(CustomLocationPreferences.this,
              getString(R.string.setlocationcomplete),
              Toast.LENGTH_LONG).show();

          SharedPreferences prefs = GenieApplication.getPrefs();
          SharedPreferences.Editor edit = prefs.edit();
          // Switches off use-my-location and stores the typed text as the preferred location,
          // which LocationPreferences shows as its summary on resume.
          edit.putBoolean(getString(R.string.pref_key_use_my_location), false);
          edit.putString(getString(R.string.pref_key_prefer_location), location);
          edit.commit();

          // Finishing comes after the commit, so the previous screen reads the new values when it
          // resumes.
          finish();
        }
      });
    }
  }
  
  private ProgressObserver progressObserver = new ProgressObserver() {
    
    @Override
    public void progress(Task task, int percent) {
    }
    
    @Override
    public void invalidate() {
    }
    
    @Override
    public void failure(Exception e) {
      // A GenieException is treated as the place not being found and gets a message naming it; any
      // other exception is reported as a network failure.
      if (e instanceof GenieException) {
        customLocationFailed(requestLocation); 
      } else {
        networkFailure();
      }
    }
    
    @Override
    public void success() {
      customLocationSuccess(requestLocation);
    }
    
  };
  
  private void customLocationFailed(final String location) {
    if (searching != null) {
      postToUI.post(new Runnable() {
        @Override
        public void run() {
          searching.dismiss();
          Toast.makeText(CustomLocationPreferences.this,
              getString(R.string.setlocationfailed, location),
              Toast.LENGTH_LONG).show();                
        }
      });
    }
  }
}
