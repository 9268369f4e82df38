/*
 * Empty abstract class that declares no fields, methods or constructors.
 */
package com.google.android.apps.genie.geniewidget;

public abstract class PlaceholderAbstract {

}
