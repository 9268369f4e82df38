/*
 * Sorts ErrorCode values into four groups for sync handling; only the listed codes map to
 * NO_ERROR, AUTH_ERROR or HARD_ERROR, and every other code, including any added later, falls to
 * SOFT_ERROR.
 */
package com.google.android.apps.genie.geniewidget.sync;

import com.google.android.apps.genie.geniewidget.common.ErrorCode;

/** See {@link #categorize(ErrorCode)}. */
enum SyncErrorCodeCategory {
  NO_ERROR,
  AUTH_ERROR,
  SOFT_ERROR,
  HARD_ERROR;

  /**
   * A null code throws NullPointerException, since Java switches on an enum cannot take null.
   */
  static SyncErrorCodeCategory categorize(ErrorCode code) {
    switch (code) {
      case NO_ERROR:
        return NO_ERROR;
        // Auth errors
      case SYNC_AUTH_ERROR:
      case PERSONALIZATION_INVALID_USER_ERROR:
        return AUTH_ERROR;
        // HARD ERROR
      case TOO_MANY_SECTIONS_ERROR:
      case MIGRATION_ERROR:
        return HARD_ERROR;
      default:
        return SOFT_ERROR;
    }
  }
}
