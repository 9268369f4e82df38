/*
 * Stands in for the type table of the protocol-buffer runtime that the app's codec uses: a working
 * replacement written for this project. A type maps each declared field number to its type and
 * modifier bits and to either its default value or, for a nested message, its ProtoBufType.
 */
package com.google.common.io.protocol;

import java.util.HashMap;
import java.util.Map;

public class ProtoBufType {
    public static final int TYPE_DOUBLE = 17;
    public static final int TYPE_INT64 = 19;
    public static final int TYPE_INT32 = 21;
    public static final int TYPE_BOOL = 24;
    public static final int TYPE_DATA = 25;
    public static final int TYPE_GROUP = 26;
    public static final int TYPE_MESSAGE = 27;
    public static final int TYPE_TEXT = 28;

    public static final int OPTIONAL = 0x200;
    public static final int REPEATED = 0x400;

    final Map<Integer, Integer> types = new HashMap<Integer, Integer>();

    final Map<Integer, Object> data = new HashMap<Integer, Object>();

    /**
     * Declares field {@code tag}; {@code defaultOrSubType} is the ProtoBufType of a message or
     * group field, otherwise the default value (or null).
     */
    public ProtoBufType addElement(int modsAndType, int tag, Object defaultOrSubType) {
        types.put(tag, modsAndType);
        data.put(tag, defaultOrSubType);
        return this;
    }
}
