/*
 * Maps error kinds to the string resources shown to the user, and translates older integer error
 * codes into these kinds. A resource id of 0 marks a kind with no message, and several kinds share
 * one message.
 */
package com.google.android.apps.genie.geniewidget.utils;

import android.content.Context;

import com.google.android.apps.genie.geniewidget.R;

/**
 * Enum that maps error codes to resource ids of error messages.
 */
public enum ErrorCode {
    /**
     * 0 is not a real resource id here; getMessage turns it into an empty string.
     */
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

    public static String getMessage(Context context, ErrorCode errorCode) {
        // For example, NO_ERROR and WEB_IMAGE_LOAD_ERROR return "" without a resource lookup.
        return errorCode.messageResId == 0 ? "" : context.getString(errorCode.messageResId);
    }

    public static ErrorCode fromLegacyCode(int errorCode) {
        // Codes 2 and 3 both give PERSONALIZATION_ERROR; 0, 4 and any unlisted or negative value
        // give UNKNOWN_ERROR.
        switch (errorCode) {
            case 0:
                return UNKNOWN_ERROR;
            case 1:
                return SYNC_IO_ERROR;
            case 2:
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
