/*
 * Field numbers of one MIME body part: content type, header, body and content id.
 */
package com.google.android.apps.genie.proto;

public interface MASFMimeBodyPart {
  int CONTENT_TYPE = 1;  // Content-type of the body part.
  int HEADER = 2;  // MasfHeader for this part.
  int CONTENTS = 3;  // Contents (body) of the body part.
  int CONTENT_ID = 4;  // Content-Id of the body part.
}
