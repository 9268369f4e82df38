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
import java.util.ArrayList;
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

  /** Runs whileDown with the server stopped, then starts it again on the same port. */
  public static synchronized void serverDown(Runnable whileDown) throws IOException {
    int port = server().getPort();
    server.stop();
    try {
      whileDown.run();
    } finally {
      server = StandInServer.start(port, new File("stubs/data"));
    }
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

  /** True when no service that the app started is still running. */
  public static boolean servicesIdle() {
    runStartedServices();
    return services.isEmpty();
  }

  /**
   * Delivers each intent that the app passed to startService, one service instance a class, and
   * destroys the services that the app stopped.
   */
  @SuppressWarnings("unchecked")
  public static void runStartedServices() {
    if (servicesApp != RuntimeEnvironment.getApplication()) {
      services.clear();
      servicesApp = RuntimeEnvironment.getApplication();
    }
    Intent intent;
    while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
      Class<? extends Service> type = (Class<? extends Service>) classOf(intent);
      ServiceController<? extends Service> controller = services.get(type);
      if (controller == null) {
        controller = Robolectric.buildService(type, intent).create();
        services.put(type, controller);
      }
      controller.withIntent(intent).startCommand(0, ++startId);
    }
    while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
      ServiceController<? extends Service> controller = services.remove(classOf(intent));
      if (controller != null) {
        controller.destroy();
      }
    }
    for (Class<?> type : new ArrayList<Class<?>>(services.keySet())) {
      if (shadowOf(services.get(type).get()).isStoppedBySelf()) {
        services.remove(type).destroy();
      }
    }
  }

  private static Class<?> classOf(Intent intent) {
    try {
      return Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }
}
