/*
 * Integer constants naming array resources, numbered one apart from 2131361792 to 2131361798 in
 * name order. As compile-time constants, they are copied into each class that reads them.
 */
package com.google.android.apps.genie.geniewidget;

public final class ArrayResources {
    public static final int lite_mode_list = 2131361792;
    public static final int lite_mode_values = 2131361793;
    public static final int server_list = 2131361794;
    public static final int welcome_page_appwidget = 2131361795;
    public static final int welcome_page_custom = 2131361796;
    public static final int welcome_page_swipe = 2131361797;
    public static final int welcome_pages = 2131361798;
}
