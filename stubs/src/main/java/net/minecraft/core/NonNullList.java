// Stand-in for Minecraft 1.20.1's NonNullList: only what Hinged uses.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;

    private NonNullList(List<E> list) { this.list = list; }

    @SuppressWarnings("unchecked")
    public static <E> NonNullList<E> m_122780_(int size, E fill) { // withSize
        Object[] values = new Object[size];
        Arrays.fill(values, fill);
        return new NonNullList<>((List<E>) Arrays.asList(values));
    }

    @Override
    public E get(int index) { return list.get(index); }
    /**
     * Accepts a null value, unlike Minecraft's NonNullList, whose set rejects null.
     */
    @Override
    public E set(int index, E value) { return list.set(index, value); }
    @Override
    public int size() { return list.size(); }
}
