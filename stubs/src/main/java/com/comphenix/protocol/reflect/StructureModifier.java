// Stand-in for ProtocolLib's StructureModifier (the packet library of a Minecraft server): a packet's fields of one kind.
package com.comphenix.protocol.reflect;

import java.util.Arrays;

public class StructureModifier<T> {

    private final Object[] values;

    public StructureModifier(int size) {
        this.values = new Object[size];
    }

    @SuppressWarnings("unchecked")
    public T read(int index) {
        return (T) values[index];
    }

    /**
     * Null when the packet has no such field.
     */
    public T readSafely(int index) {
        return index < values.length ? read(index) : null;
    }

    public StructureModifier<T> write(int index, T value) {
        values[index] = value;
        return this;
    }

    /**
     * The same fields of another packet, holding the same values.
     */
    public StructureModifier<T> copy() {
        StructureModifier<T> copy = new StructureModifier<>(values.length);
        System.arraycopy(values, 0, copy.values, 0, values.length);
        return copy;
    }

    public int size() {
        return values.length;
    }

    @Override
    public String toString() {
        return Arrays.toString(values);
    }
}
