package com.google.android.libraries.aplos.chart.common.axis;

/**
 * Represents the position and label of a tick on a horizontal or vertical axis.
 */
public class Tick {
  /**
   * MAJOR uses the major tick width and the other types the minor width. AXIS ticks are drawn with
   * the baseline paint.
   */
  public enum TickType {
    MINOR, MAJOR, AXIS
  }

  private TickType tickType;
  private final Object value;
  private String label;

  /**
   * Constructor.
   *
   * @param value The value that the tick represents.
   * @param type The tick's type which determines width.
   * @param label The label of the tick's value.
   */
  public Tick(Object value, TickType type, String label) {
    this.tickType = type;
    this.value = value;
    this.label = label;
  }

  public Object getValue() {
    return value;
  }

  public TickType getTickType() {
    return tickType;
  }

  public String getLabel() {
    return label;
  }
}
