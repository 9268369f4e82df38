/*
 * Stands in for the protocol-buffer runtime that the app's codec uses: a working replacement
 * written for this project. A ProtoBuf holds the values of one message of a ProtoBufType and
 * reads and writes the protocol-buffer wire format: varints (int32, int64, bool), fixed64
 * doubles, length-delimited text, bytes and nested messages, and groups. Fields are written in
 * ascending field-number order, so equal messages give equal bytes. Unknown fields are skipped
 * while parsing; a get on an absent field returns the declared default.
 */
package com.google.common.io.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ProtoBuf {
    private final ProtoBufType type;

    private final TreeMap<Integer, List<Object>> values = new TreeMap<Integer, List<Object>>();

    public ProtoBuf(ProtoBufType type) {
        this.type = type;
    }

    public boolean has(int tag) {
        return values.containsKey(tag);
    }

    public int getCount(int tag) {
        List<Object> list = values.get(tag);
        return list == null ? 0 : list.size();
    }

    public boolean getBool(int tag) {
        return (Boolean) get(tag, 0);
    }

    public double getDouble(int tag) {
        return (Double) get(tag, 0);
    }

    public int getInt(int tag) {
        return getInt(tag, 0);
    }

    public int getInt(int tag, int index) {
        return ((Number) get(tag, index)).intValue();
    }

    public long getLong(int tag) {
        return ((Number) get(tag, 0)).longValue();
    }

    public String getString(int tag) {
        return getString(tag, 0);
    }

    public String getString(int tag, int index) {
        return (String) get(tag, index);
    }

    public byte[] getBytes(int tag) {
        return (byte[]) get(tag, 0);
    }

    public ProtoBuf getProtoBuf(int tag) {
        return getProtoBuf(tag, 0);
    }

    public ProtoBuf getProtoBuf(int tag, int index) {
        return (ProtoBuf) get(tag, index);
    }

    public void setInt(int tag, int value) {
        set(tag, value);
    }

    public void setLong(int tag, long value) {
        set(tag, value);
    }

    public void setString(int tag, String value) {
        set(tag, value);
    }

    public void setProtoBuf(int tag, ProtoBuf value) {
        set(tag, value);
    }

    public void addBool(int tag, boolean value) {
        add(tag, value);
    }

    public void addDouble(int tag, double value) {
        add(tag, value);
    }

    public void addString(int tag, String value) {
        add(tag, value);
    }

    public void addProtoBuf(int tag, ProtoBuf value) {
        add(tag, value);
    }

    /** Returns the value at index, or the declared default when the field is absent. */
    private Object get(int tag, int index) {
        List<Object> list = values.get(tag);
        if (list == null) {
            Object data = type.data.get(tag);
            return data instanceof ProtoBufType ? null : data;
        }
        return list.get(index);
    }

    private void set(int tag, Object value) {
        declaredType(tag);
        values.remove(tag);
        add(tag, value);
    }

    private void add(int tag, Object value) {
        declaredType(tag);
        List<Object> list = values.get(tag);
        if (list == null) {
            list = new ArrayList<Object>();
            values.put(tag, list);
        }
        list.add(value);
    }

    private int declaredType(int tag) {
        Integer modsAndType = type.types.get(tag);
        if (modsAndType == null) {
            throw new IllegalArgumentException("Undeclared field " + tag);
        }
        return modsAndType;
    }

    private static int wireType(int modsAndType) {
        switch (modsAndType & 0xff) {
            case ProtoBufType.TYPE_DOUBLE:
                return 1;
            case ProtoBufType.TYPE_DATA:
            case ProtoBufType.TYPE_MESSAGE:
            case ProtoBufType.TYPE_TEXT:
                return 2;
            case ProtoBufType.TYPE_GROUP:
                return 3;
            default:
                return 0;
        }
    }

    public byte[] toByteArray() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out);
        return out.toByteArray();
    }

    private void write(OutputStream out) throws IOException {
        for (Map.Entry<Integer, List<Object>> field : values.entrySet()) {
            int tag = field.getKey();
            int modsAndType = declaredType(tag);
            int wire = wireType(modsAndType);
            for (Object value : field.getValue()) {
                writeVarint(out, (tag << 3) | wire);
                switch (modsAndType & 0xff) {
                    case ProtoBufType.TYPE_DOUBLE:
                        long bits = Double.doubleToLongBits((Double) value);
                        for (int i = 0; i < 8; i++) {
                            out.write((int) (bits >>> (8 * i)));
                        }
                        break;
                    case ProtoBufType.TYPE_BOOL:
                        writeVarint(out, (Boolean) value ? 1 : 0);
                        break;
                    case ProtoBufType.TYPE_DATA:
                        writeBytes(out, (byte[]) value);
                        break;
                    case ProtoBufType.TYPE_TEXT:
                        writeBytes(out, ((String) value).getBytes(StandardCharsets.UTF_8));
                        break;
                    case ProtoBufType.TYPE_MESSAGE:
                        writeBytes(out, ((ProtoBuf) value).toByteArray());
                        break;
                    case ProtoBufType.TYPE_GROUP:
                        ((ProtoBuf) value).write(out);
                        writeVarint(out, (tag << 3) | 4);
                        break;
                    default:
                        // int32 and int64; a negative int32 is sign-extended to ten bytes.
                        writeVarint(out, ((Number) value).longValue());
                }
            }
        }
    }

    private static void writeBytes(OutputStream out, byte[] bytes) throws IOException {
        writeVarint(out, bytes.length);
        out.write(bytes);
    }

    private static void writeVarint(OutputStream out, long value) throws IOException {
        while ((value & ~0x7fL) != 0) {
            out.write((int) (value & 0x7f) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    /** Adds the fields encoded in data to this message. */
    public void parse(byte[] data) throws IOException {
        parse(new ByteArrayInputStream(data), -1);
    }

    /** Adds the fields read from in, up to its end, to this message. */
    public void parse(InputStream in) throws IOException {
        parse(in, -1);
    }

    /** Reads fields up to the end of the stream, or up to the end of group groupTag. */
    private void parse(InputStream in, int groupTag) throws IOException {
        int first;
        while ((first = in.read()) != -1) {
            long key = readVarint(in, first);
            int tag = (int) (key >>> 3);
            int wire = (int) key & 7;
            if (wire == 4) {
                if (tag != groupTag) {
                    throw new IOException("Unexpected end of group " + tag);
                }
                return;
            }
            Integer modsAndType = type.types.get(tag);
            // A repeated number or bool field that arrives packed (several values inside one
            // length-delimited record) fails this check and throws here, while standard
            // protocol-buffer parsers accept the packed form for repeated scalar fields.
            if (modsAndType != null && wireType(modsAndType) != wire) {
                throw new IOException("Wire type " + wire + " does not match field " + tag);
            }
            Object value;
            switch (wire) {
                case 0:
                    value = readVarint(in, read(in));
                    break;
                case 1:
                    value = readFixed(in, 8);
                    break;
                case 2:
                    value = readBytes(in, (int) readVarint(in, read(in)));
                    break;
                case 3:
                    // An unknown group is read into an empty type, which skips all its fields.
                    Object subType = type.data.get(tag);
                    ProtoBuf group = new ProtoBuf(
                            subType instanceof ProtoBufType ? (ProtoBufType) subType : new ProtoBufType());
                    group.parse(in, tag);
                    value = group;
                    break;
                case 5:
                    value = readFixed(in, 4);
                    break;
                default:
                    throw new IOException("Bad wire type " + wire + " for field " + tag);
            }
            // Undeclared fields are dropped after being read, so toByteArray never writes them
            // back; the standard protocol-buffer runtime keeps unknown fields and serializes them
            // again.
            if (modsAndType == null) {
                continue;
            }
            switch (modsAndType & 0xff) {
                case ProtoBufType.TYPE_DOUBLE:
                    value = Double.longBitsToDouble((Long) value);
                    break;
                case ProtoBufType.TYPE_BOOL:
                    value = (Long) value != 0;
                    break;
                case ProtoBufType.TYPE_TEXT:
                    value = new String((byte[]) value, StandardCharsets.UTF_8);
                    break;
                case ProtoBufType.TYPE_MESSAGE:
                    ProtoBuf message = new ProtoBuf((ProtoBufType) type.data.get(tag));
                    message.parse((byte[]) value);
                    value = message;
                    break;
                default:
                    // int32, int64 (kept as Long), data (byte[]) and groups are stored as read.
            }
            // A non-repeated field that appears twice keeps only the last value read, nested
            // messages included; the protocol-buffer format instead merges a repeated embedded
            // message into the earlier one.
            if ((modsAndType & ProtoBufType.REPEATED) != 0) {
                add(tag, value);
            } else {
                set(tag, value);
            }
        }
        if (groupTag != -1) {
            throw new EOFException("Unterminated group " + groupTag);
        }
    }

    private static int read(InputStream in) throws IOException {
        int b = in.read();
        if (b == -1) {
            throw new EOFException();
        }
        return b;
    }

    private static long readVarint(InputStream in, int first) throws IOException {
        long result = 0;
        int b = first;
        for (int shift = 0; ; shift += 7) {
            if (shift > 63) {
                throw new IOException("Varint too long");
            }
            result |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
            b = read(in);
        }
    }

    private static long readFixed(InputStream in, int size) throws IOException {
        long result = 0;
        for (int i = 0; i < size; i++) {
            result |= (long) read(in) << (8 * i);
        }
        return result;
    }

    private static byte[] readBytes(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        int off = 0;
        while (off < length) {
            int n = in.read(bytes, off, length - off);
            if (n == -1) {
                throw new EOFException();
            }
            off += n;
        }
        return bytes;
    }
}
