/*
 * List factory helpers.
 */
package com.google.android.apps.genie.geniewidget.util;

import java.util.ArrayList;

public class Lists {
    /**
     * The type argument comes from the target, as in ArrayList<String> names =
     * Lists.newArrayList().
     */
    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }
}
