/*
 * Field numbers for a calendar event's location, summary, description, start and end.
 */
package com.google.android.apps.genie.proto;

public interface CalendarEvent {
  int LOCATION = 1;
  int SUMMARY = 2;
  int DESCRIPTION = 3;
  int START = 4;
  int END = 5;
}
