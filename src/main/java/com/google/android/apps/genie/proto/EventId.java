package com.google.android.apps.genie.proto;

/*****************************************************************
 *
 * EventIDs. These are used to uniquely identify an event.
 *
 *****************************************************************/
public interface EventId {
  // Time since the epoch, in microseconds.
  int TIME_USEC = 1;
  // IP address of the server.
  int SERVER_IP = 2;
  // Process ID of the server.
  int PROCESS_ID = 3;
}
