/*
 * The feed and icon caches of the refresh keep their least-recently-used order across a restart of
 * the app, so the entry evicted after a reload is the one used longest ago.
 */
package com.google.android.apps.genie.geniewidget.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersistentCacheTest {

  @Test
  public void aReloadedCacheEvictsTheEntryUsedLongestAgo() {
    Clock clock = new Clock.SystemClock();
    PersistentCache cache =
        new PersistentCache(2, "lru_cache", RuntimeEnvironment.getApplication(), clock);
    cache.put("a".getBytes(), "1".getBytes());
    cache.put("b".getBytes(), "2".getBytes());
    cache.get("a".getBytes(), -1);
    // Saved with a used after b; the reloaded cache then takes c in place of b.
    cache.save();

    PersistentCache reloaded =
        new PersistentCache(2, "lru_cache", RuntimeEnvironment.getApplication(), clock);
    reloaded.put("c".getBytes(), "3".getBytes());
    assertNotNull(reloaded.get("a".getBytes(), -1));
    assertNull(reloaded.get("b".getBytes(), -1));
  }
}
