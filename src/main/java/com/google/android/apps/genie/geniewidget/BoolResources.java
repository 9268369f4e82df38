/*
 * Integer constants naming boolean resources, numbered one apart from 2131427328 to 2131427333 in
 * name order. The fields hold identifiers, not the true/false values themselves.
 */
package com.google.android.apps.genie.geniewidget;

public final class BoolResources {
    public static final int abc_action_bar_embed_tabs = 2131427328;
    public static final int abc_allow_stacked_button_bar = 2131427329;
    public static final int abc_config_actionMenuItemAllCaps = 2131427330;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131427331;
    public static final int isTablet = 2131427332;
    public static final int mtrl_btn_textappearance_all_caps = 2131427333;
}
