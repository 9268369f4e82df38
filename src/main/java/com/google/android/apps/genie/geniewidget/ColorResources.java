/*
 * Integer identifiers for color resources, held as compile-time constants that javac copies into
 * every class using them, so changing a value means rebuilding those classes. The entries form two
 * runs, each sorted by name, with values rising along with the names. The first run goes from
 * abc_input_method_navigation_guard (2131492864) to weather_wind_night_area_color (2131493397).
 * The second starts again at abc_ with 2131493398 and ends at switch_thumb_material_light
 * (2131493444).
 */
package com.google.android.apps.genie.geniewidget;

public final class ColorResources {
    /**
     * These abc_ entries belong to the first run. The abc_ entries near the end of the class have
     * higher values and start the second run.
     */
    public static final int abc_input_method_navigation_guard = 2131492864;
    public static final int abc_search_url_text_normal = 2131492865;
    public static final int abc_search_url_text_pressed = 2131492866;
    public static final int abc_search_url_text_selected = 2131492867;
    /**
     * In a _dark/_light pair, dark sorts first, so it gets the lower of two neighbouring values,
     * for example accent_color_dark 2131492868 and accent_color_light 2131492869.
     */
    public static final int accent_color_dark = 2131492868;
    public static final int accent_color_light = 2131492869;
    public static final int accent_material_dark = 2131492870;
    public static final int accent_material_light = 2131492871;
    public static final int account_text_color = 2131492872;
    public static final int add_accounts_text_color = 2131492873;
    public static final int amp_logo_dark_theme_color = 2131492874;
    public static final int amp_logo_light_theme_color = 2131492875;
    public static final int background_color_dark = 2131492876;
    public static final int background_color_light = 2131492877;
    public static final int background_floating_material_dark = 2131492878;
    public static final int background_floating_material_light = 2131492879;
    public static final int background_material_dark = 2131492880;
    public static final int background_material_light = 2131492881;
    /**
     * Three bright_foreground variants, each in dark and light, take six consecutive values from
     * 2131492882 through 2131492887.
     */
    public static final int bright_foreground_disabled_material_dark = 2131492882;
    public static final int bright_foreground_disabled_material_light = 2131492883;
    public static final int bright_foreground_inverse_material_dark = 2131492884;
    public static final int bright_foreground_inverse_material_light = 2131492885;
    public static final int bright_foreground_material_dark = 2131492886;
    public static final int bright_foreground_material_light = 2131492887;


    /**
     * Values are not contiguous: bright_foreground_material_light is 2131492887 but
     * button_material_dark is 2131492892. Never derive an ID as an offset from its neighbour; read
     * each field.
     */
    public static final int button_material_dark = 2131492892;
    public static final int button_material_light = 2131492893;
    /**
     * By name, shadow_end sorts before shadow_start, so the start color gets the higher value,
     * 2131492897, against 2131492896 for the end color.
     */
    public static final int cardview_dark_background = 2131492894;
    public static final int cardview_light_background = 2131492895;
    public static final int cardview_shadow_end_color = 2131492896;
    public static final int cardview_shadow_start_color = 2131492897;
    public static final int carousel_divider_color = 2131492898;

    /**
     * control_activated_color_dark has no _light partner. The highlight and selected entries each
     * come as a pair.
     */
    public static final int control_activated_color_dark = 2131492916;
    public static final int control_highlight_color_dark = 2131492917;
    public static final int control_highlight_color_light = 2131492918;
    public static final int control_selected_color_dark = 2131492919;
    public static final int control_selected_color_light = 2131492920;
    /**
     * The three daydream colors are separate names, not a dark/light pair, with values 2131492921
     * to 2131492923.
     */
    public static final int daydream_background_color = 2131492921;
    public static final int daydream_text_color = 2131492922;
    public static final int daydream_tint_color = 2131492923;
    public static final int default_account_details_color = 2131492924;
    /**
     * design_default_color_primary_dark has no _light counterpart. It is its own name, paired with
     * design_default_color_primary at the adjacent values 2131492926 and 2131492927.
     */
    public static final int design_bottom_navigation_shadow_color = 2131492925;
    public static final int design_default_color_primary = 2131492926;
    public static final int design_default_color_primary_dark = 2131492927;


    /**
     * Seven fab shadow and stroke colors run consecutively from 2131492928 to 2131492934, sorted
     * by name so that end, mid and start come before the stroke entries.
     */
    public static final int design_fab_shadow_end_color = 2131492928;
    public static final int design_fab_shadow_mid_color = 2131492929;
    public static final int design_fab_shadow_start_color = 2131492930;
    public static final int design_fab_stroke_end_inner_color = 2131492931;
    public static final int design_fab_stroke_end_outer_color = 2131492932;
    public static final int design_fab_stroke_top_inner_color = 2131492933;
    public static final int design_fab_stroke_top_outer_color = 2131492934;
    public static final int design_snackbar_background_color = 2131492935;


    public static final int dim_foreground_disabled_material_dark = 2131492937;
    public static final int dim_foreground_disabled_material_light = 2131492938;
    public static final int dim_foreground_material_dark = 2131492939;
    public static final int dim_foreground_material_light = 2131492940;
    public static final int divider_color_dark = 2131492941;
    public static final int error_color_material_dark = 2131492942;
    public static final int error_color_material_light = 2131492943;
    public static final int foreground_color_dark = 2131492944;
    public static final int foreground_color_light = 2131492945;
    public static final int foreground_material_dark = 2131492946;
    public static final int foreground_material_light = 2131492947;
    public static final int highlighted_text_material_dark = 2131492948;
    public static final int highlighted_text_material_light = 2131492949;
    public static final int instant_articles_viewer_primary_color = 2131492950;
    public static final int instant_articles_viewer_toolbar_secondary_color = 2131492951;

    /**
     * The lite_mode footer has three pairs (footer color, left text, right text), taking six
     * values from 2131492955 to 2131492960.
     */
    public static final int lite_mode_footer_color_dark = 2131492955;
    public static final int lite_mode_footer_color_light = 2131492956;
    public static final int lite_mode_footer_text_color_left_dark = 2131492957;
    public static final int lite_mode_footer_text_color_left_light = 2131492958;
    public static final int lite_mode_footer_text_color_right_dark = 2131492959;
    public static final int lite_mode_footer_text_color_right_light = 2131492960;
    /**
     * locations_tab_strip_background_color stands alone, while selected and unselected each have a
     * dark and a light entry.
     */
    public static final int locations_tab_strip_background_color = 2131492961;
    public static final int locations_tab_strip_selected_color_dark = 2131492962;
    public static final int locations_tab_strip_selected_color_light = 2131492963;
    public static final int locations_tab_strip_unselected_color_dark = 2131492964;
    public static final int locations_tab_strip_unselected_color_light = 2131492965;
    public static final int manage_accounts_text_color = 2131492966;
    public static final int material_blue_grey_800 = 2131492967;
    public static final int material_blue_grey_900 = 2131492968;
    public static final int material_blue_grey_950 = 2131492969;
    public static final int material_deep_teal_200 = 2131492970;
    public static final int material_deep_teal_500 = 2131492971;
    /**
     * Names sort as text, not by number, so material_grey_50 (2131492974) comes after
     * material_grey_300 (2131492973) and before material_grey_600.
     */
    public static final int material_grey_100 = 2131492972;
    public static final int material_grey_300 = 2131492973;
    public static final int material_grey_50 = 2131492974;
    public static final int material_grey_600 = 2131492975;
    public static final int material_grey_800 = 2131492976;
    public static final int material_grey_850 = 2131492977;
    public static final int material_grey_900 = 2131492978;


    /**
     * These mtrl_ colors are in the first run. The mtrl_ entries near the end belong to the second
     * run, with values from 2131493426 up.
     */
    public static final int mtrl_btn_bg_color_disabled = 2131492979;
    public static final int mtrl_btn_text_color_disabled = 2131492980;
    public static final int mtrl_btn_transparent_bg_color = 2131492981;
    public static final int mtrl_scrim_color = 2131492982;
    public static final int mtrl_textinput_default_box_stroke_color = 2131492983;
    public static final int mtrl_textinput_disabled_color = 2131492984;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131492985;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131492986;
    public static final int notification_action_color_filter = 2131492987;
    public static final int notification_icon_bg_color = 2131492988;

    public static final int notification_source_color = 2131492990;
    public static final int notification_story_title_color = 2131492991;
    public static final int photo_border_bleed_color = 2131492992;
    public static final int photo_border_blend_color = 2131492993;

    /**
     * Here the _dark/_light pairing is on the last suffix; in primary_dark_color_dark,
     * primary_dark is part of the name. Five pairs run from 2131493000 to 2131493009.
     */
    public static final int primary_dark_color_dark = 2131493000;
    public static final int primary_dark_color_light = 2131493001;
    public static final int primary_dark_material_dark = 2131493002;
    public static final int primary_dark_material_light = 2131493003;
    public static final int primary_material_dark = 2131493004;
    public static final int primary_material_light = 2131493005;
    public static final int primary_text_default_material_dark = 2131493006;
    public static final int primary_text_default_material_light = 2131493007;
    public static final int primary_text_disabled_material_dark = 2131493008;
    public static final int primary_text_disabled_material_light = 2131493009;
    public static final int promo_dark_theme_bg_color = 2131493010;
    public static final int promo_light_theme_bg_color = 2131493011;


    /**
     * Values jump from promo_light_theme_bg_color (2131493011) to ripple_material_dark
     * (2131493355), so entries next to each other in the listing need not have neighbouring
     * values.
     */
    public static final int ripple_material_dark = 2131493355;
    public static final int ripple_material_light = 2131493356;
    public static final int scrollbar_thumb_color_dark = 2131493357;
    public static final int scrollbar_thumb_color_light = 2131493358;
    public static final int secondary_text_default_material_dark = 2131493359;
    public static final int secondary_text_default_material_light = 2131493360;
    public static final int secondary_text_disabled_material_dark = 2131493361;
    public static final int secondary_text_disabled_material_light = 2131493362;
    public static final int story_interest_help_color = 2131493363;
    public static final int story_photo_credit_background_color = 2131493364;
    /**
     * The four swipe_refresh colors hold the consecutive values 2131493365 to 2131493368, in the
     * order of their digit suffix.
     */
    public static final int swipe_refresh_color1 = 2131493365;
    public static final int swipe_refresh_color2 = 2131493366;
    public static final int swipe_refresh_color3 = 2131493367;
    public static final int swipe_refresh_color4 = 2131493368;
    public static final int switch_thumb_disabled_material_dark = 2131493369;
    public static final int switch_thumb_disabled_material_light = 2131493370;

    public static final int switch_thumb_normal_material_dark = 2131493371;
    public static final int switch_thumb_normal_material_light = 2131493372;
    /**
     * Most text_color_ entries are dark/light pairs, but text_color_lite_mode_setting and
     * text_color_secondary_new_navigation stand alone.
     */
    public static final int text_color_highlight_dark = 2131493373;
    public static final int text_color_highlight_light = 2131493374;
    public static final int text_color_link_dark = 2131493375;
    public static final int text_color_link_light = 2131493376;
    public static final int text_color_lite_mode_setting = 2131493377;
    public static final int text_color_primary_dark = 2131493378;
    public static final int text_color_primary_light = 2131493379;
    public static final int text_color_primary_new_navigation_dark = 2131493380;
    public static final int text_color_primary_new_navigation_light = 2131493381;
    public static final int text_color_secondary_dark = 2131493382;
    public static final int text_color_secondary_light = 2131493383;
    public static final int text_color_secondary_new_navigation = 2131493384;
    public static final int text_color_tertiary_dark = 2131493385;
    public static final int text_color_tertiary_light = 2131493386;
    public static final int tooltip_background_dark = 2131493387;
    public static final int tooltip_background_light = 2131493388;
    public static final int trending_search_photo_credit_background_color = 2131493389;
    /**
     * Eight weather area colors pair day and night for humidity, precipitation, temperature and
     * wind, with values 2131493390 through 2131493397. Day sorts before night and so has the lower
     * value.
     */
    public static final int weather_humidity_day_area_color = 2131493390;
    public static final int weather_humidity_night_area_color = 2131493391;

    public static final int weather_precipitation_day_area_color = 2131493392;
    public static final int weather_precipitation_night_area_color = 2131493393;
    public static final int weather_temperature_day_area_color = 2131493394;

    public static final int weather_temperature_night_area_color = 2131493395;
    public static final int weather_wind_day_area_color = 2131493396;
    public static final int weather_wind_night_area_color = 2131493397;
    /**
     * The second alphabetical run starts here at 2131493398, right after
     * weather_wind_night_area_color. Many of its names end in selector, tint or ripple_color.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131493398;
    public static final int abc_background_cache_hint_selector_material_light = 2131493399;
    public static final int abc_btn_colored_borderless_text_material = 2131493400;
    public static final int abc_btn_colored_text_material = 2131493401;
    public static final int abc_color_highlight_material = 2131493402;
    public static final int abc_hint_foreground_material_dark = 2131493403;
    public static final int abc_hint_foreground_material_light = 2131493404;
    public static final int abc_primary_text_disable_only_material_dark = 2131493405;
    public static final int abc_primary_text_disable_only_material_light = 2131493406;
    public static final int abc_primary_text_material_dark = 2131493407;
    public static final int abc_primary_text_material_light = 2131493408;
    public static final int abc_search_url_text = 2131493409;
    public static final int abc_secondary_text_material_dark = 2131493410;
    public static final int abc_secondary_text_material_light = 2131493411;
    public static final int abc_tint_btn_checkable = 2131493412;
    public static final int abc_tint_default = 2131493413;
    public static final int abc_tint_edittext = 2131493414;
    public static final int abc_tint_seek_thumb = 2131493415;
    public static final int abc_tint_spinner = 2131493416;
    public static final int abc_tint_switch_track = 2131493417;
    /**
     * color_control_dark and color_control_light are an adjacent pair, 2131493418 and 2131493419.
     */
    public static final int color_control_dark = 2131493418;
    public static final int color_control_light = 2131493419;
    public static final int design_error = 2131493424;
    public static final int design_tint_password_toggle = 2131493425;
    public static final int mtrl_bottom_nav_colored_item_tint = 2131493426;
    public static final int mtrl_bottom_nav_item_tint = 2131493427;
    public static final int mtrl_btn_bg_color_selector = 2131493428;
    public static final int mtrl_btn_ripple_color = 2131493429;
    public static final int mtrl_btn_text_btn_ripple_color = 2131493430;
    public static final int mtrl_btn_text_color_selector = 2131493431;
    public static final int mtrl_chip_background_color = 2131493432;
    public static final int mtrl_chip_close_icon_tint = 2131493433;
    public static final int mtrl_chip_ripple_color = 2131493434;
    public static final int mtrl_chip_text_color = 2131493435;
    public static final int mtrl_fab_ripple_color = 2131493436;
    public static final int mtrl_tabs_colored_ripple_color = 2131493437;
    public static final int mtrl_tabs_icon_color_selector = 2131493438;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131493439;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131493440;
    public static final int mtrl_tabs_ripple_color = 2131493441;
    public static final int mtrl_text_btn_text_color_selector = 2131493442;

    /**
     * switch_thumb_material_dark and switch_thumb_material_light are in the second run at
     * 2131493443 and 2131493444. They are separate from the switch_thumb_disabled_ and
     * switch_thumb_normal_ pairs in the first run, and every one of these names holds its own
     * value.
     */
    public static final int switch_thumb_material_dark = 2131493443;
    public static final int switch_thumb_material_light = 2131493444;


}
