/*
 * Caches Phenotype flag lookups keyed by package, flag name and type, and reads the cache before
 * falling back to a remote getFlag call. Both public getFlag methods call lookupCached.
 * lookupCached first waits on any pending per-package result through awaitPending, then checks
 * flagCache and knownNames. On a miss, fetchFlag queries the API and stores a successful result. A
 * single ReadWriteLock guards the shared collections: lookups take the read lock and stores take
 * the write lock.
 */
package com.google.android.gms.phenotype;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.zzv;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PhenotypeCache {
   private static final PendingResult placeholderResult = new PlaceholderPendingResult();
   private static final PhenotypeCache instance = new PhenotypeCache();
   private final ReadWriteLock lock = new ReentrantReadWriteLock();
   /**
    * Maps each CacheKey to the Flag from a successful fetch. A stored entry is returned as is,
    * even when that Flag is null.
    */
   private final Map flagCache = new HashMap();
   private final Map valueCache = new HashMap();
   /**
    * Package names whose flags count as fully known. A key from such a package that is absent from
    * flagCache is reported as absent rather than fetched.
    */
   private final Set knownNames = new HashSet();
   /**
    * Pending Status result per package name, which lookups wait on before reading the cache.
    */
   private final Map pendingResults = new HashMap();
   private final PhenotypeApi api;

   private PhenotypeCache() {
      this.api = Phenotype.PhenotypeApi;
   }

   private Flag fetchFlag(GoogleApiClient apiClient, CacheKey key) {
      // Waits at most one second for the remote call, before taking the lock, so other threads are
      // not held up during the call.
      PhenotypeApi.FlagResult result = (PhenotypeApi.FlagResult)this.api.getFlag(apiClient, key.packageName, key.flagName, key.flagType).await(1000L, TimeUnit.MILLISECONDS);
      this.lock.writeLock().lock();

      Flag flag;
      try {
         // Another thread may have stored this key while the call was in flight. Its value wins
         // and this result is dropped.
         if(this.flagCache.containsKey(key)) {
            flag = (Flag)this.flagCache.get(key);
            return flag;
         }

         // A failed status caches nothing, so the next lookup for this key calls the API again.
         if(!result.getStatus().isSuccess()) {
            return null;
         }

         flag = result.getFlag();
         this.flagCache.put(key, flag);
      } finally {
         this.lock.writeLock().unlock();
      }

      return flag;
   }

   // Returns null when nothing is known about the flag and it has to be fetched.
   private CachedValue lookupCached(CacheKey key) {
      // If a pending package load does not succeed, every flag in that package reads as absent
      // instead of triggering a fetch.
      if(!this.awaitPending(key.packageName)) {
         return new CachedValue((Object)null);
      } else {
         this.lock.readLock().lock();

         CachedValue missing;
         try {
            if(this.flagCache.containsKey(key)) {
               CachedValue cached = new CachedValue(this.flagCache.get(key));
               return cached;
            }

            if(this.knownNames.contains(key.packageName)) {
               CachedValue empty = new CachedValue((Object)null);
               return empty;
            }

            missing = null;
         } finally {
            this.lock.readLock().unlock();
         }

         return missing;
      }
   }

   private boolean awaitPending(String packageName) {
      // The read lock is released before the wait below, so a one-second wait does not block
      // writers.
      this.lock.readLock().lock();

      PendingResult pendingResult;
      try {
         pendingResult = (PendingResult)this.pendingResults.get(packageName);
      } finally {
         this.lock.readLock().unlock();
      }

      if(pendingResult != null) {
         boolean onMainThread;
         if(Looper.myLooper() == Looper.getMainLooper()) {
            onMainThread = true;
         } else {
            onMainThread = false;
         }

         // Passes whether the caller is off the main thread, with the message, before the blocking
         // wait.
         zzv.zza(onMainThread ^ true, "getFlag must not be called on the UI thread when flag values are not cached.");
         return ((Status)pendingResult.await(1000L, TimeUnit.MILLISECONDS)).isSuccess();
      } else {
         return true;
      }
   }

   public Flag getFlag(Context context, String packageName, String flagName, int flagType) {
      CacheKey key = new CacheKey(packageName, flagName, flagType);
      CachedValue cachedValue = this.lookupCached(key);
      if(cachedValue != null) {
         return (Flag)cachedValue.value;
      } else {
         // No client was supplied, so a temporary one is built and connected for this single
         // fetch. The finally block disconnects it even if the fetch throws.
         GoogleApiClient apiClient = (new GoogleApiClient.Builder(context)).addApi(Phenotype.API).build();
         apiClient.connect();

         Flag flag;
         try {
            flag = this.fetchFlag(apiClient, key);
         } finally {
            apiClient.disconnect();
         }

         return flag;
      }
   }

   /**
    * Same lookup as the Context overload, but uses the caller's client without connecting or
    * disconnecting it.
    */
   public Flag getFlag(GoogleApiClient apiClient, String packageName, String flagName, int flagType) {
      CacheKey key = new CacheKey(packageName, flagName, flagType);
      CachedValue cachedValue = this.lookupCached(key);
      return cachedValue != null?(Flag)cachedValue.value:this.fetchFlag(apiClient, key);
   }
}
