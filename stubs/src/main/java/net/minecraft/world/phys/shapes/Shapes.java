// Stand-in for Minecraft 1.20.1's Shapes: only what Hinged and the host use.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    public static VoxelShape m_83040_() { return EMPTY; } // empty
    public static VoxelShape m_83144_() { return BLOCK; } // block

    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) { // or
        List<AABB> boxes = new ArrayList<>(a.m_83299_());
        for (AABB box : b.m_83299_()) if (!boxes.contains(box)) boxes.add(box);
        return new VoxelShape(boxes);
    }
}
