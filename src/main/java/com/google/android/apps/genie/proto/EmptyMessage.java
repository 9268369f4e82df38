package com.google.android.apps.genie.proto;

/**
 * A message without fields.
 */
public interface EmptyMessage {}
