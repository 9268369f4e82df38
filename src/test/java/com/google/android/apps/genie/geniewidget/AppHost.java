package com.google.android.apps.genie.geniewidget;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.StandInServer;

/**
 * The tests' side of the host: the stand-in server on a free port of this machine (GConfig reads
 * its address from the genie.server property, so server() runs before the app is created, in a
 * @BeforeClass), and the part of Android that runs the services the app starts and its main looper.
 */
public final class AppHost {
  private static StandInServer server;
  private static final Map<Class<?>, ServiceController<? extends Service>> services =
      new HashMap<Class<?>, ServiceController<? extends Service>>();
  private static Object servicesApp;
  private static int startId;

  private AppHost() {
  }

  public static synchronized StandInServer server() throws IOException {
    if (server == null) {
      server = StandInServer.start(0, new File("stubs/data"));
      System.setProperty("genie.server", server.getBaseUrl());
    }
    return server;
  }

  /**
   * Sets what a device has and Robolectric does not: background data on, and a network location
   * fix in London. Call it in a @Before, since the app checks both when it starts a refresh.
   */
  public static GenieApplication device() {
    GenieApplication app = (GenieApplication) RuntimeEnvironment.getApplication();
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setBackgroundDataSetting(true);
    Location here = new Location(LocationManager.NETWORK_PROVIDER);
    here.setLatitude(51.5);
    here.setLongitude(-0.12);
    here.setTime(System.currentTimeMillis());
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
        .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    return app;
  }

  /**
   * Runs the main looper and every started service until done is true; fails after timeoutMs.
   */
  public static void runUntil(BooleanSupplier done, long timeoutMs) {
    long deadline = System.currentTimeMillis() + timeoutMs;
    while (true) {
      shadowOf(Looper.getMainLooper()).idle();
      runStartedServices();
      if (done.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > deadline) {
        fail("timed out waiting for the app");
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  /** Delivers each intent that the app passed to startService, one service instance a class. */
  @SuppressWarnings("unchecked")
  public static void runStartedServices() {
    if (servicesApp != RuntimeEnvironment.getApplication()) {
      services.clear();
      servicesApp = RuntimeEnvironment.getApplication();
    }
    Intent intent;
    while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
      try {
        Class<? extends Service> type =
            (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        ServiceController<? extends Service> controller = services.get(type);
        if (controller == null) {
          controller = Robolectric.buildService(type, intent).create();
          services.put(type, controller);
        }
        controller.withIntent(intent).startCommand(0, ++startId);
      } catch (ClassNotFoundException e) {
        throw new AssertionError(e);
      }
    }
  }
}
