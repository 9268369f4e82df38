/*
 * Maps error conditions to user-facing string resources, and integer codes to error constants
 * through fromValue. getMessage turns a constant into display text. Several constants share the
 * same message resource.
 */
package com.google.android.apps.genie.geniewidget.common;

import android.content.Context;

import com.google.android.apps.genie.geniewidget.R;

/** An enum of error codes for error reporting. */
public enum ErrorCode {
  NO_ERROR(0),
  SYNC_AUTH_ERROR(R.string.sync_failure_toast_message),
  SYNC_IO_ERROR(R.string.sync_failure_toast_message),
  MIGRATION_ERROR(R.string.migrate_setting_dialog_fatal_error_message),
  GENERIC_IO_ERROR(R.string.sync_failure_toast_message),
  TOO_MANY_SECTIONS_ERROR(R.string.too_many_sections_dialog_message),
  PERSONALIZATION_ERROR(R.string.personalization_failure_toast_message),
  PERSONALIZATION_CUSTOM_SECTION_ERROR(R.string.personalization_custom_section_failure_toast_message),
  PERSONALIZATION_INVALID_USER_ERROR(R.string.personalization_invalid_user_toast_message),
  UNKNOWN_ERROR(R.string.sync_failure_toast_message),
  WEB_IMAGE_LOAD_ERROR(0);
  
  public final int messageResId;

  private ErrorCode(int messageResId) {
    this.messageResId = messageResId;
  }

  /**
   * A resource id of 0, as on NO_ERROR and WEB_IMAGE_LOAD_ERROR, yields an empty string instead of
   * a resource lookup.
   */
  public static String getMessage(Context context, ErrorCode errorCode) {
    return errorCode.messageResId == 0 ? "" : context.getString(errorCode.messageResId);
  }

  /**
   * Codes 2 and 3 both give PERSONALIZATION_ERROR. Code 0, code 4 and any other unlisted value
   * fall back to UNKNOWN_ERROR. No input returns NO_ERROR, SYNC_AUTH_ERROR, MIGRATION_ERROR,
   * GENERIC_IO_ERROR or WEB_IMAGE_LOAD_ERROR.
   */
  public static ErrorCode fromValue(int type) {
    switch (type) {
      case 0:
        return UNKNOWN_ERROR;
      case 1:
        return SYNC_IO_ERROR;
      case 2:
        return PERSONALIZATION_ERROR;
      case 3:
        return PERSONALIZATION_ERROR;
      case 5:
        return TOO_MANY_SECTIONS_ERROR;
      case 6:
        return PERSONALIZATION_CUSTOM_SECTION_ERROR;
      case 7:
        return PERSONALIZATION_INVALID_USER_ERROR;
    }
    return UNKNOWN_ERROR;
  }
}
