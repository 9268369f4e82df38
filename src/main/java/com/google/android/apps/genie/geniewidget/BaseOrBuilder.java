/*
 * An empty interface that adds nothing to MessageLiteOrBuilder.
 */
package com.google.android.apps.genie.geniewidget;

public abstract interface BaseOrBuilder
  extends MessageLiteOrBuilder
{}
