/*
 * Field numbers of a MASFMacroRequest: protocol version, client info and client requests.
 */
package com.google.android.apps.genie.proto;

public interface MASFMacroRequest {
  // Protocol version of the MASFMacroRequest protobuffer.
  int PROTOCOL_VERSION = 1;
  
  int CLIENT_INFO = 2;
  
  // The client requests to send to individual backends.
  int CLIENT_REQUEST = 3;
}
