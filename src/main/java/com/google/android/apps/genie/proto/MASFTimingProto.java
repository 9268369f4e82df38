/*
 * Field numbers for when a MASF message was queued, transmitted and received.
 */
package com.google.android.apps.genie.proto;

public interface MASFTimingProto {
  int QUEUED_AT = 1;
  int TRANSMITTED_AT = 2;
  int RECEIVED_AT = 3;
}
