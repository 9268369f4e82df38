/*
 * A Result that keeps a reference to its PlaceholderPendingResult and always reports the constant
 * Status.zzali.
 */
package com.google.android.gms.phenotype;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

class PlaceholderResult implements Result {
   final PlaceholderPendingResult pendingResult;

   PlaceholderResult(PlaceholderPendingResult pendingResult) {
      this.pendingResult = pendingResult;
   }

   @Override
   public Status getStatus() {
      return Status.zzali;
   }
}
