/*
 * Maps integer weather-condition codes to Android resource ids for a large icon, a small icon and
 * a description string. A static table built once at class load links each known code to a
 * Condition constant, and each constant carries the three resource ids. getIcon and getDescription
 * both look up the same table, so a code's icon and its text always come from the same Condition.
 * A code with no entry is logged as an error and then treated as code 0, so callers still get a
 * usable resource id.
 */
package com.google.android.apps.genie.geniewidget.utils;

import android.util.SparseArray;

import com.google.android.apps.genie.geniewidget.R;

public class WeatherConditionUtil {
  /**
   * Raw SparseArray keyed by condition code, so values come back as Object and the getters cast
   * them to Condition. It is filled once in the static block below and only read after that. Keys
   * run from 0 to 295 with gaps; a code outside that range, or in a gap, gets null from get and
   * goes through the fallback path in the getters.
   */
  private static final SparseArray conditionsByCode = new SparseArray();

  static {
    // Key 0 must stay in the table: both getters fall back to get(0) for unmapped codes. If this
    // entry were removed, that fallback would return null and reading its icon or description
    // field would throw a NullPointerException.
    conditionsByCode.put(0, Condition.UNKNOWN);
    // Several codes share one Condition. Only the Condition is kept, so codes 1 to 4 give
    // identical icons and text and cannot be told apart by callers of this class.
    conditionsByCode.put(1, Condition.SNOW);
    conditionsByCode.put(2, Condition.SNOW);
    conditionsByCode.put(3, Condition.SNOW);
    conditionsByCode.put(4, Condition.SNOW);
    conditionsByCode.put(5, Condition.LIGHT_RAIN);
    conditionsByCode.put(6, Condition.LIGHT_RAIN);
    conditionsByCode.put(7, Condition.LIGHT_SNOW);
    conditionsByCode.put(8, Condition.LIGHT_SNOW);
    conditionsByCode.put(9, Condition.THUNDERSTORM);
    // Codes 10 through 46 form one contiguous block that all resolve to CLEAR. For example,
    // getIcon(30, false) returns CLEAR.smallIcon.
    conditionsByCode.put(10, Condition.CLEAR);
    conditionsByCode.put(11, Condition.CLEAR);
    conditionsByCode.put(12, Condition.CLEAR);
    conditionsByCode.put(13, Condition.CLEAR);
    conditionsByCode.put(14, Condition.CLEAR);
    conditionsByCode.put(15, Condition.CLEAR);
    conditionsByCode.put(16, Condition.CLEAR);
    conditionsByCode.put(17, Condition.CLEAR);
    conditionsByCode.put(18, Condition.CLEAR);
    conditionsByCode.put(19, Condition.CLEAR);
    conditionsByCode.put(20, Condition.CLEAR);
    conditionsByCode.put(21, Condition.CLEAR);
    conditionsByCode.put(22, Condition.CLEAR);
    conditionsByCode.put(23, Condition.CLEAR);
    conditionsByCode.put(24, Condition.CLEAR);
    conditionsByCode.put(25, Condition.CLEAR);
    conditionsByCode.put(26, Condition.CLEAR);
    conditionsByCode.put(27, Condition.CLEAR);
    conditionsByCode.put(28, Condition.CLEAR);
    conditionsByCode.put(29, Condition.CLEAR);
    conditionsByCode.put(30, Condition.CLEAR);
    conditionsByCode.put(31, Condition.CLEAR);
    conditionsByCode.put(32, Condition.CLEAR);
    conditionsByCode.put(33, Condition.CLEAR);
    conditionsByCode.put(34, Condition.CLEAR);
    conditionsByCode.put(35, Condition.CLEAR);
    conditionsByCode.put(36, Condition.CLEAR);
    conditionsByCode.put(37, Condition.CLEAR);
    conditionsByCode.put(38, Condition.CLEAR);
    conditionsByCode.put(39, Condition.CLEAR);
    conditionsByCode.put(40, Condition.CLEAR);
    conditionsByCode.put(41, Condition.CLEAR);
    conditionsByCode.put(42, Condition.CLEAR);
    conditionsByCode.put(43, Condition.CLEAR);
    conditionsByCode.put(44, Condition.CLEAR);
    conditionsByCode.put(45, Condition.CLEAR);
    conditionsByCode.put(46, Condition.CLEAR);
    // Codes 47 through 83 all resolve to CLOUDY, together with 142 just below and with 91, 143 and
    // 174 further down.
    conditionsByCode.put(47, Condition.CLOUDY);
    conditionsByCode.put(48, Condition.CLOUDY);
    conditionsByCode.put(49, Condition.CLOUDY);
    conditionsByCode.put(50, Condition.CLOUDY);
    conditionsByCode.put(51, Condition.CLOUDY);
    conditionsByCode.put(52, Condition.CLOUDY);
    conditionsByCode.put(53, Condition.CLOUDY);
    conditionsByCode.put(54, Condition.CLOUDY);
    conditionsByCode.put(55, Condition.CLOUDY);
    conditionsByCode.put(56, Condition.CLOUDY);
    conditionsByCode.put(57, Condition.CLOUDY);
    conditionsByCode.put(58, Condition.CLOUDY);
    conditionsByCode.put(59, Condition.CLOUDY);
    conditionsByCode.put(60, Condition.CLOUDY);
    conditionsByCode.put(61, Condition.CLOUDY);
    conditionsByCode.put(62, Condition.CLOUDY);
    conditionsByCode.put(63, Condition.CLOUDY);
    conditionsByCode.put(64, Condition.CLOUDY);
    conditionsByCode.put(65, Condition.CLOUDY);
    conditionsByCode.put(66, Condition.CLOUDY);
    conditionsByCode.put(67, Condition.CLOUDY);
    conditionsByCode.put(68, Condition.CLOUDY);
    conditionsByCode.put(69, Condition.CLOUDY);
    conditionsByCode.put(70, Condition.CLOUDY);
    conditionsByCode.put(71, Condition.CLOUDY);
    conditionsByCode.put(72, Condition.CLOUDY);
    conditionsByCode.put(73, Condition.CLOUDY);
    conditionsByCode.put(74, Condition.CLOUDY);
    conditionsByCode.put(75, Condition.CLOUDY);
    conditionsByCode.put(76, Condition.CLOUDY);
    conditionsByCode.put(77, Condition.CLOUDY);
    conditionsByCode.put(78, Condition.CLOUDY);
    conditionsByCode.put(79, Condition.CLOUDY);
    conditionsByCode.put(80, Condition.CLOUDY);
    conditionsByCode.put(81, Condition.CLOUDY);
    // SparseArray keeps its keys sorted and finds them by binary search, so the order of put calls
    // does not matter. Code 142 is found the same way as if it were placed in numeric order. If
    // the same key is put twice, the later value replaces the earlier one.
    conditionsByCode.put(142, Condition.CLOUDY);
    conditionsByCode.put(82, Condition.CLOUDY);
    conditionsByCode.put(83, Condition.CLOUDY);
    conditionsByCode.put(84, Condition.HEAVY_SNOW);
    conditionsByCode.put(85, Condition.FOG);
    conditionsByCode.put(86, Condition.FOG);
    conditionsByCode.put(87, Condition.HEAVY_RAIN);
    conditionsByCode.put(88, Condition.HEAVY_SNOW);
    conditionsByCode.put(89, Condition.HEAVY_SNOW);
    conditionsByCode.put(90, Condition.CLEAR);
    conditionsByCode.put(91, Condition.CLOUDY);
    conditionsByCode.put(92, Condition.PARTLY_CLOUDY);
    conditionsByCode.put(93, Condition.PARTLY_CLOUDY);
    conditionsByCode.put(94, Condition.RAIN);
    conditionsByCode.put(95, Condition.SLEET);
    conditionsByCode.put(96, Condition.SLEET);
    conditionsByCode.put(97, Condition.SLEET);
    conditionsByCode.put(98, Condition.LIGHT_RAIN);
    conditionsByCode.put(99, Condition.THUNDERSTORM);
    conditionsByCode.put(100, Condition.HEAVY_RAIN);
    conditionsByCode.put(101, Condition.HEAVY_RAIN);
    conditionsByCode.put(102, Condition.HEAVY_RAIN);
    conditionsByCode.put(103, Condition.HEAVY_RAIN);
    conditionsByCode.put(104, Condition.HEAVY_RAIN);
    conditionsByCode.put(105, Condition.HEAVY_RAIN);
    conditionsByCode.put(106, Condition.HEAVY_RAIN);
    conditionsByCode.put(107, Condition.HEAVY_RAIN);
    conditionsByCode.put(108, Condition.HEAVY_RAIN);
    conditionsByCode.put(109, Condition.HEAVY_RAIN);
    conditionsByCode.put(110, Condition.HEAVY_RAIN);
    conditionsByCode.put(111, Condition.HEAVY_RAIN);
    conditionsByCode.put(112, Condition.SLEET);
    conditionsByCode.put(113, Condition.LIGHT_RAIN);
    conditionsByCode.put(114, Condition.SLEET);
    conditionsByCode.put(115, Condition.SLEET);
    conditionsByCode.put(116, Condition.LIGHT_RAIN);
    conditionsByCode.put(117, Condition.SNOW);
    conditionsByCode.put(118, Condition.SLEET);
    conditionsByCode.put(119, Condition.SLEET);
    conditionsByCode.put(120, Condition.SLEET);
    conditionsByCode.put(121, Condition.HEAVY_SNOW);
    conditionsByCode.put(122, Condition.HEAVY_SNOW);
    conditionsByCode.put(123, Condition.SNOW);
    conditionsByCode.put(124, Condition.SNOW);
    conditionsByCode.put(125, Condition.SNOW);
    conditionsByCode.put(126, Condition.SNOW);
    conditionsByCode.put(127, Condition.SNOW);
    conditionsByCode.put(128, Condition.SNOW);
    conditionsByCode.put(129, Condition.SNOW);
    conditionsByCode.put(130, Condition.SNOW);
    conditionsByCode.put(131, Condition.SNOW);
    conditionsByCode.put(132, Condition.SNOW);
    conditionsByCode.put(133, Condition.SNOW);
    conditionsByCode.put(134, Condition.SNOW);
    conditionsByCode.put(135, Condition.SNOW);
    conditionsByCode.put(136, Condition.SNOW);
    conditionsByCode.put(137, Condition.THUNDERSTORM);
    conditionsByCode.put(138, Condition.CLEAR);
    conditionsByCode.put(139, Condition.THUNDERSTORM);
    conditionsByCode.put(140, Condition.CLEAR);
    conditionsByCode.put(141, Condition.CLEAR);
    conditionsByCode.put(143, Condition.CLOUDY);
    conditionsByCode.put(144, Condition.THUNDERSTORM);
    conditionsByCode.put(145, Condition.SLEET);
    conditionsByCode.put(146, Condition.RAIN);
    conditionsByCode.put(147, Condition.RAIN);
    conditionsByCode.put(148, Condition.LIGHT_SNOW);
    conditionsByCode.put(149, Condition.SNOW);
    conditionsByCode.put(150, Condition.HEAVY_SNOW);
    conditionsByCode.put(151, Condition.SLEET);
    // Codes mapped to UNKNOWN here give the same resources as unmapped codes. The difference is
    // that they are found directly, so the getters log no error for them.
    conditionsByCode.put(152, Condition.UNKNOWN);
    conditionsByCode.put(153, Condition.LIGHT_RAIN);
    conditionsByCode.put(154, Condition.RAIN);
    conditionsByCode.put(155, Condition.HEAVY_RAIN);
    conditionsByCode.put(156, Condition.LIGHT_SNOW);
    conditionsByCode.put(157, Condition.SNOW);
    conditionsByCode.put(158, Condition.HEAVY_SNOW);
    conditionsByCode.put(159, Condition.UNKNOWN);
    conditionsByCode.put(160, Condition.UNKNOWN);
    conditionsByCode.put(161, Condition.UNKNOWN);
    conditionsByCode.put(162, Condition.LIGHT_RAIN);
    conditionsByCode.put(163, Condition.THUNDERSTORM);
    // Codes 164 and 166 to 172 have no entry, and neither do 175, 235, 244, 266, 276 and 280
    // further down. Asking for any of them logs an error and falls back to the code 0 entry.
    conditionsByCode.put(165, Condition.UNKNOWN);
    conditionsByCode.put(173, Condition.UNKNOWN);
    conditionsByCode.put(174, Condition.CLOUDY);
    conditionsByCode.put(176, Condition.LIGHT_RAIN);
    conditionsByCode.put(177, Condition.UNKNOWN);
    conditionsByCode.put(178, Condition.HEAVY_RAIN);
    conditionsByCode.put(179, Condition.SLEET);
    conditionsByCode.put(180, Condition.FOG);
    conditionsByCode.put(181, Condition.SLEET);
    conditionsByCode.put(182, Condition.UNKNOWN);
    conditionsByCode.put(183, Condition.SLEET);
    conditionsByCode.put(184, Condition.SLEET);
    conditionsByCode.put(185, Condition.UNKNOWN);
    conditionsByCode.put(186, Condition.UNKNOWN);
    conditionsByCode.put(187, Condition.UNKNOWN);
    conditionsByCode.put(188, Condition.LIGHT_RAIN);
    conditionsByCode.put(189, Condition.UNKNOWN);
    conditionsByCode.put(190, Condition.FOG);
    conditionsByCode.put(191, Condition.SLEET);
    conditionsByCode.put(192, Condition.FOG);
    conditionsByCode.put(193, Condition.SLEET);
    conditionsByCode.put(194, Condition.SLEET);
    conditionsByCode.put(195, Condition.FOG);
    conditionsByCode.put(196, Condition.LIGHT_SNOW);
    conditionsByCode.put(197, Condition.SLEET);
    conditionsByCode.put(198, Condition.UNKNOWN);
    conditionsByCode.put(199, Condition.HEAVY_SNOW);
    conditionsByCode.put(200, Condition.MIST);
    conditionsByCode.put(201, Condition.FOG);
    conditionsByCode.put(202, Condition.UNKNOWN);
    conditionsByCode.put(203, Condition.UNKNOWN);
    conditionsByCode.put(204, Condition.SLEET);
    conditionsByCode.put(205, Condition.HEAVY_RAIN);
    conditionsByCode.put(206, Condition.HEAVY_SNOW);
    conditionsByCode.put(207, Condition.SLEET);
    conditionsByCode.put(208, Condition.UNKNOWN);
    conditionsByCode.put(209, Condition.HEAVY_SNOW);
    conditionsByCode.put(210, Condition.LIGHT_RAIN);
    conditionsByCode.put(211, Condition.THUNDERSTORM);
    conditionsByCode.put(212, Condition.THUNDERSTORM);
    conditionsByCode.put(213, Condition.THUNDERSTORM);
    conditionsByCode.put(214, Condition.THUNDERSTORM);
    conditionsByCode.put(215, Condition.THUNDERSTORM);
    conditionsByCode.put(216, Condition.HEAVY_SNOW);
    conditionsByCode.put(217, Condition.UNKNOWN);
    conditionsByCode.put(218, Condition.UNKNOWN);
    conditionsByCode.put(219, Condition.LIGHT_SNOW);
    conditionsByCode.put(220, Condition.LIGHT_SNOW);
    conditionsByCode.put(221, Condition.UNKNOWN);
    conditionsByCode.put(222, Condition.LIGHT_SNOW);
    conditionsByCode.put(223, Condition.UNKNOWN);
    conditionsByCode.put(224, Condition.LIGHT_RAIN);
    conditionsByCode.put(225, Condition.UNKNOWN);
    conditionsByCode.put(226, Condition.FOG);
    conditionsByCode.put(227, Condition.SLEET);
    conditionsByCode.put(228, Condition.FOG);
    conditionsByCode.put(229, Condition.LIGHT_SNOW);
    conditionsByCode.put(230, Condition.SLEET);
    conditionsByCode.put(231, Condition.UNKNOWN);
    conditionsByCode.put(232, Condition.LIGHT_SNOW);
    conditionsByCode.put(233, Condition.UNKNOWN);
    conditionsByCode.put(234, Condition.MIST);
    conditionsByCode.put(236, Condition.UNKNOWN);
    conditionsByCode.put(237, Condition.UNKNOWN);
    conditionsByCode.put(238, Condition.SLEET);
    conditionsByCode.put(239, Condition.SLEET);
    conditionsByCode.put(240, Condition.LIGHT_RAIN);
    conditionsByCode.put(241, Condition.SLEET);
    conditionsByCode.put(242, Condition.LIGHT_SNOW);
    conditionsByCode.put(243, Condition.UNKNOWN);
    conditionsByCode.put(245, Condition.LIGHT_SNOW);
    conditionsByCode.put(246, Condition.LIGHT_RAIN);
    conditionsByCode.put(247, Condition.THUNDERSTORM);
    conditionsByCode.put(248, Condition.LIGHT_RAIN);
    conditionsByCode.put(249, Condition.LIGHT_RAIN);
    conditionsByCode.put(250, Condition.LIGHT_RAIN);
    conditionsByCode.put(251, Condition.LIGHT_SNOW);
    conditionsByCode.put(252, Condition.LIGHT_SNOW);
    conditionsByCode.put(253, Condition.UNKNOWN);
    conditionsByCode.put(254, Condition.UNKNOWN);
    conditionsByCode.put(255, Condition.UNKNOWN);
    conditionsByCode.put(256, Condition.LIGHT_SNOW);
    conditionsByCode.put(257, Condition.UNKNOWN);
    conditionsByCode.put(258, Condition.MIST);
    conditionsByCode.put(259, Condition.UNKNOWN);
    conditionsByCode.put(260, Condition.SLEET);
    conditionsByCode.put(261, Condition.FOG);
    conditionsByCode.put(262, Condition.PARTLY_CLOUDY);
    conditionsByCode.put(263, Condition.FOG);
    conditionsByCode.put(264, Condition.FOG);
    conditionsByCode.put(265, Condition.LIGHT_RAIN);
    conditionsByCode.put(267, Condition.PARTLY_CLOUDY);
    conditionsByCode.put(268, Condition.FOG);
    conditionsByCode.put(269, Condition.SLEET);
    conditionsByCode.put(270, Condition.SLEET);
    conditionsByCode.put(271, Condition.LIGHT_RAIN);
    conditionsByCode.put(272, Condition.LIGHT_RAIN);
    conditionsByCode.put(273, Condition.LIGHT_SNOW);
    conditionsByCode.put(274, Condition.LIGHT_SNOW);
    conditionsByCode.put(275, Condition.UNKNOWN);
    conditionsByCode.put(277, Condition.LIGHT_SNOW);
    conditionsByCode.put(278, Condition.LIGHT_RAIN);
    conditionsByCode.put(279, Condition.WINDY);
    conditionsByCode.put(281, Condition.THUNDERSTORM);
    conditionsByCode.put(282, Condition.THUNDERSTORM);
    conditionsByCode.put(283, Condition.THUNDERSTORM);
    conditionsByCode.put(284, Condition.THUNDERSTORM);
    conditionsByCode.put(285, Condition.THUNDERSTORM);
    conditionsByCode.put(286, Condition.UNKNOWN);
    conditionsByCode.put(287, Condition.UNKNOWN);
    conditionsByCode.put(288, Condition.HEAVY_RAIN);
    conditionsByCode.put(289, Condition.SLEET);
    conditionsByCode.put(290, Condition.HEAVY_SNOW);
    conditionsByCode.put(291, Condition.WINDY);
    conditionsByCode.put(292, Condition.THUNDERSTORM);
    conditionsByCode.put(293, Condition.LIGHT_RAIN);
    conditionsByCode.put(294, Condition.LIGHT_SNOW);
    conditionsByCode.put(295, Condition.THUNDERSTORM);
  }

  /**
   * Returns a drawable resource id for the code: largeIcon when isLarge is true, otherwise
   * smallIcon. For example, getIcon(94, true) finds RAIN and returns RAIN.largeIcon. getIcon(164,
   * false) finds no entry, logs an error and returns UNKNOWN.smallIcon through the code 0 entry.
   * Any int is accepted, including negative codes, and each lookup costs one binary search over
   * the table's keys.
   */
  public static int getIcon(int code, boolean isLarge) {
    // The cast is needed because the table is a raw SparseArray. get returns null when the key is
    // absent, which is the only case the check below handles.
    Condition condition = (Condition) conditionsByCode.get(code);

    if (condition == null) {
      // Logged on every call with an unmapped code, so a widget redrawing with such a code repeats
      // this error each time. The code is passed as a format argument for the %d placeholder.
      Logger.e("The weather condition %d has no icon mapping", new Object[] {Integer.valueOf(code)});
      // Reuses the table's code 0 entry rather than naming Condition.UNKNOWN directly. The
      // fallback therefore follows whatever key 0 is mapped to.
      condition = (Condition) conditionsByCode.get(0);
    }

    // Both fields are final and set by the enum constructor, so the returned id is fixed for each
    // Condition.
    return isLarge ? condition.largeIcon : condition.smallIcon;
  }

  /**
   * Returns the string resource id of the code's Condition, meant to describe the weather in text,
   * for example as a content description next to the icon from getIcon. It uses the same lookup
   * and the same code 0 fallback as getIcon, with a separate log message. For example,
   * getDescription(200) returns MIST.contentDescription, while getDescription(300) logs an error
   * and returns the description of the code 0 entry.
   */
  public static int getDescription(int code) {
    Condition condition = (Condition) conditionsByCode.get(code);

    if (condition == null) {
      // Logged separately from getIcon's message, so a caller that asks for both the icon and the
      // description of one unmapped code produces two log lines.
      Logger.e("The weather condition %d has no description mapping", new Object[] {Integer.valueOf(code)});
      condition = (Condition) conditionsByCode.get(0);
    }

    return condition.contentDescription;
  }

  /**
   * Each constant bundles a large drawable, a small drawable and a description string, given in
   * that order to the constructor. Fifteen constants cover the mapped codes, with UNKNOWN used for
   * code 0, for several explicitly mapped codes and, through the fallback, for unmapped ones.
   */
  public enum Condition {
    CLEAR(R.drawable.weather_large_sunny, R.drawable.weather_small_sunny, R.string.weather_condition_clear),
    CLOUDY(R.drawable.weather_large_cloudy, R.drawable.weather_small_cloudy, R.string.weather_condition_cloudy),
    PARTLY_CLOUDY(R.drawable.weather_large_partly_cloudy, R.drawable.weather_small_partly_cloudy,
        R.string.weather_condition_partly_cloudy),
    FOG(R.drawable.weather_large_fog, R.drawable.weather_small_fog, R.string.weather_condition_fog),
    MIST(R.drawable.weather_large_mist, R.drawable.weather_small_mist, R.string.weather_condition_mist),
    SNOW(R.drawable.weather_large_snow, R.drawable.weather_small_snow, R.string.weather_condition_snow),
    LIGHT_SNOW(R.drawable.weather_large_snow_light, R.drawable.weather_small_snow_light,
        R.string.weather_condition_light_snow),
    HEAVY_SNOW(R.drawable.weather_large_snow_heavy, R.drawable.weather_small_snow_heavy,
        R.string.weather_condition_heavy_snow),
    RAIN(R.drawable.weather_large_rain, R.drawable.weather_small_rain, R.string.weather_condition_rain),
    LIGHT_RAIN(R.drawable.weather_large_rain_light, R.drawable.weather_small_rain_light,
        R.string.weather_condition_light_rain),
    HEAVY_RAIN(R.drawable.weather_large_rain_heavy, R.drawable.weather_small_rain_heavy,
        R.string.weather_condition_heavy_rain),
    SLEET(R.drawable.weather_large_sleet, R.drawable.weather_small_sleet, R.string.weather_condition_sleet),
    WINDY(R.drawable.weather_large_windy, R.drawable.weather_small_windy, R.string.weather_condition_windy),
    THUNDERSTORM(R.drawable.weather_large_thunderstorms, R.drawable.weather_small_thunderstorms,
        R.string.weather_condition_thunderstorms),
    UNKNOWN(R.drawable.weather_large_unknown, R.drawable.weather_small_unknown, R.string.weather_condition_unknown);

    /**
     * Drawable id returned by getIcon when isLarge is true.
     */
    public final int largeIcon;
    /**
     * Drawable id returned by getIcon when isLarge is false.
     */
    public final int smallIcon;
    /**
     * String resource id returned by getDescription.
     */
    public final int contentDescription;

    /**
     * The parameters are positional and all ints, so swapping the first two arguments in a
     * constant still compiles but shows the wrong icon size. The constructor only stores the ids
     * and does not check them against the resources.
     */
    private Condition(int largeIcon, int smallIcon, int contentDescription) {
      this.largeIcon = largeIcon;
      this.smallIcon = smallIcon;
      this.contentDescription = contentDescription;
    }
  }
}
