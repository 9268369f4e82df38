/*
 * Integer identifier constants for named IDs. Unlike the other tables, the listing is not in
 * numeric order: action_container is 2131624402, then action_divider is 2131624409, and then
 * action_image is 2131624403.
 */
package com.google.android.apps.genie.geniewidget;

public final class IdResources {
    public static final int action_container = 2131624402;
    public static final int action_divider = 2131624409;
    public static final int action_image = 2131624403;
    /**
     * async, blocking, forever and italic hold the consecutive values 2131624089 to 2131624092,
     * even though they sit apart in the listing.
     */
    public static final int async = 2131624089;
    public static final int blocking = 2131624090;
    public static final int chronometer = 2131624413;
    public static final int forever = 2131624091;
    public static final int icon = 2131624126;
    public static final int icon_group = 2131624418;
    public static final int info = 2131624414;
    public static final int italic = 2131624092;
    /**
     * line1 and line3 hold the adjacent values 2131623964 and 2131623965.
     */
    public static final int line1 = 2131623964;
    public static final int line3 = 2131623965;
    public static final int normal = 2131624004;
    public static final int notification_background = 2131624416;
    public static final int notification_main_column = 2131624411;
    public static final int notification_main_column_container = 2131624410;
    public static final int right_icon = 2131624415;
    public static final int right_side = 2131624412;
    public static final int tag_transition_group = 2131623989;
    public static final int text = 2131623990;
    public static final int text2 = 2131623991;
    public static final int time = 2131624238;
    public static final int title = 2131623995;
    /**
     * action_text and actions come after title in the listing, but only their values matter.
     */
    public static final int action_text = 2131624404;
    public static final int actions = 2131624417;
}
