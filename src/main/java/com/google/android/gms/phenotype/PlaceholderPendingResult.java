/*
 * Implements PendingResult over one fixed PlaceholderResult. Its await ignores the timeout and
 * returns that result at once.
 */
package com.google.android.gms.phenotype;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

import java.util.concurrent.TimeUnit;

// Pending result that is already complete.
final class PlaceholderPendingResult implements PendingResult {
   private final Result result = new PlaceholderResult(this);

   @Override
   public Result await(long timeout, TimeUnit unit) {
      return this.result;
   }

   @Override
   public void setResultCallback(ResultCallback callback) {
      // The callback runs synchronously on the calling thread, before this method returns.
      callback.onResult(this.result);
   }
}
