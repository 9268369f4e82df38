/*
 * Reports the owner's current value field as its float, reading it again on every getValue call.
 */
package com.google.android.apps.genie.geniewidget;

class MeasuredHolder extends FloatProvider {
    final ParentContainer owner;

    MeasuredHolder(ParentContainer owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    protected float getValue() {
        return this.owner.value;
    }
}
