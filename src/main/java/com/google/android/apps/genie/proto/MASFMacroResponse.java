/*
 * Field numbers of a MASFMacroResponse, then the values its STATUS field takes, with 0 being
 * STATUS_OK.
 */
package com.google.android.apps.genie.proto;

public interface MASFMacroResponse {
  int PROTOCOL_VERSION = 1;
  
  int CLIENT_REQUEST = 2;

  int STATUS = 3;
  int STATUS_OK = 0;
  int STATUS_PARTIAL_SUCCESS = 1;
  int STATUS_MASF_PROTOCOL_ERROR = 2;
  int STATUS_DISPATCH_ERROR = 3;
  int STATUS_UNHANDLED_ERROR = 4;
}
