/*
 * Field numbers of the server's response, plus the values its STATUS field takes.
 */
package com.google.android.apps.genie.proto;

/*****************************************************************
 *
 * GenieResponse represents the information the server sends to the
 * client.
 *
 *****************************************************************/
public interface GenieResponse {
  // One response entry to be shown to the user
  int ENTRY = 1;
  // Event ID identifying this response.
  int EVENT_ID = 2;
  // Total latency in the Genie system
  int TOTAL_GENIE_LATENCY = 3;
  // Status of the Genie response.
  int STATUS = 5;
  // A list of client search priorities
  int CLIENT_SEARCH_PRIORITIES = 6;
  
  // Values for the status field.
  int GENIE_STATUS_OK = 0;
  /**
   * Status values overlap field numbers, so 1 means BAD_COOKIE as a status but ENTRY as a field.
   */
  int GENIE_STATUS_BAD_COOKIE = 1;
}
