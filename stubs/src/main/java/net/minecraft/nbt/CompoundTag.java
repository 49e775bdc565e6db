// Stand-in for Minecraft 1.20.1's CompoundTag: only what Hinged uses. Numbers and strings are kept as typed Java values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    @Override
    public byte m_7060_() { return 10; }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.m_6426_() : value));
        return copy;
    }

    public boolean m_128441_(String key) { return values.containsKey(key); } // contains
    public boolean m_128456_() { return values.isEmpty(); } // isEmpty
    public void m_128473_(String key) { values.remove(key); } // remove
    /**
     * Returns nothing here, unlike Minecraft's put, which returns the tag the key held before.
     */
    public void m_128365_(String key, Tag tag) { values.put(key, tag); } // put
    public void m_128359_(String key, String value) { values.put(key, value); } // putString
    public void m_128379_(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); } // putBoolean
    public void m_128405_(String key, int value) { values.put(key, value); } // putInt
    public void m_128356_(String key, long value) { values.put(key, value); } // putLong
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; } // getString
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; } // getBoolean
    public int m_128451_(String key) { return number(key).intValue(); } // getInt
    public long m_128454_(String key) { return number(key).longValue(); } // getLong

    public ListTag m_128437_(String key, int type) { // getList
        return values.get(key) instanceof ListTag list && (list.isEmpty() || list.m_7264_() == type) ? list : new ListTag();
    }

    private Number number(String key) { return values.get(key) instanceof Number n ? n : 0; }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag tag && tag.values.equals(values); }
    @Override
    public int hashCode() { return values.hashCode(); }
    /**
     * Prints Java map syntax, not the SNBT text that Minecraft's CompoundTag prints.
     */
    @Override
    public String toString() { return values.toString(); }
}
