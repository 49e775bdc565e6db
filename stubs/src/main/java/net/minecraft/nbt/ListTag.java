// Stand-in for Minecraft 1.20.1's ListTag: only what Hinged uses.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override
    public byte m_7060_() { return 9; }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        list.forEach(tag -> copy.list.add(tag.m_6426_()));
        return copy;
    }

    public int m_7264_() { return list.isEmpty() ? 0 : list.get(0).m_7060_(); } // getElementType
    public CompoundTag m_128728_(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag tag ? tag : new CompoundTag(); } // getCompound

    @Override
    public Tag get(int index) { return list.get(index); }
    @Override
    public Tag set(int index, Tag tag) { return list.set(index, tag); }
    /**
     * Accepts a tag of any type, unlike Minecraft's ListTag, which throws when the type differs
     * from the list's.
     */
    @Override
    public void add(int index, Tag tag) { list.add(index, tag); }
    @Override
    public Tag remove(int index) { return list.remove(index); }
    @Override
    public int size() { return list.size(); }
}
