/*
 * Field numbers of a MASF subrequest: id, service URI and version, deadline and payload.
 */
package com.google.android.apps.genie.proto;

public interface MASFSubrequestProto {
  int REQUEST_ID = 1;
  int SERVICE_URI = 2;
  int SERVICE_PROTOCOL_VERSION = 3;
  int DEADLINE = 4;
  int RAW_PAYLOAD = 5;
}
