/*
 * Field numbers of a MASF response: code, MIME type, payload, header, and main and other parts.
 */
package com.google.android.apps.genie.proto;

public interface MASFResponseProto {
  int RESPONSE_CODE = 1;
  int MIME_TYPE = 2;
  int RESPONSE_PAYLOAD = 3;
  int HEADER = 4;
  int MAIN_PART = 5;
  int OTHER_PART = 6;
}
