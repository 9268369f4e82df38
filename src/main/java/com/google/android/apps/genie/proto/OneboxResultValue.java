/*
 * Field numbers for the key and value of a cached onebox result pair.
 */
package com.google.android.apps.genie.proto;

/*****************************************************************
 *
 * A cached Onebox result key/value pair.
 *
 *****************************************************************/
public interface OneboxResultValue {
  int KEY = 1;
  int VALUE = 2;
}
