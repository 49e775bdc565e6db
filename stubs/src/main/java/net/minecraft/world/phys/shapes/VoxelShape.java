// Stand-in for Minecraft 1.20.1's VoxelShape: a union of boxes (block units); only what Hinged and the host use.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes = new ArrayList<>();

    public VoxelShape(List<AABB> boxes) {
        for (AABB b : boxes) if (b.f_82288_ < b.f_82291_ && b.f_82289_ < b.f_82292_ && b.f_82290_ < b.f_82293_) this.boxes.add(b);
    }

    public boolean m_83281_() { return boxes.isEmpty(); } // isEmpty
    /**
     * Returns the boxes in the order given, minus empty ones and never merged; the game builds
     * this list from the shape's voxel grid, so touching boxes can come back joined.
     */
    public List<AABB> m_83299_() { return List.copyOf(boxes); } // toAabbs

    public AABB m_83215_() { // bounds
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        double x1 = 1e9, y1 = 1e9, z1 = 1e9, x2 = -1e9, y2 = -1e9, z2 = -1e9;
        for (AABB b : boxes) {
            x1 = Math.min(x1, b.f_82288_); y1 = Math.min(y1, b.f_82289_); z1 = Math.min(z1, b.f_82290_);
            x2 = Math.max(x2, b.f_82291_); y2 = Math.max(y2, b.f_82292_); z2 = Math.max(z2, b.f_82293_);
        }
        return new AABB(x1, y1, z1, x2, y2, z2);
    }

    public VoxelShape m_83216_(double x, double y, double z) { // move
        List<AABB> moved = new ArrayList<>();
        for (AABB b : boxes) moved.add(b.m_82386_(x, y, z));
        return new VoxelShape(moved);
    }

    public boolean isFullBlock() { return covers(Direction.DOWN) && covers(Direction.UP) && covers(Direction.NORTH) && covers(Direction.SOUTH) && covers(Direction.WEST) && covers(Direction.EAST); }

    // Whether the boxes touching this face of the unit block cover the whole face (isFaceSturdy's maths).
    public boolean covers(Direction face) {
        List<double[]> rects = new ArrayList<>();
        TreeSet<Double> us = new TreeSet<>(List.of(0.0, 1.0)), vs = new TreeSet<>(List.of(0.0, 1.0));
        for (AABB b : boxes) {
            double[] r = switch (face) {
                case DOWN -> b.f_82289_ <= 0 ? new double[]{b.f_82288_, b.f_82291_, b.f_82290_, b.f_82293_} : null;
                case UP -> b.f_82292_ >= 1 ? new double[]{b.f_82288_, b.f_82291_, b.f_82290_, b.f_82293_} : null;
                case NORTH -> b.f_82290_ <= 0 ? new double[]{b.f_82288_, b.f_82291_, b.f_82289_, b.f_82292_} : null;
                case SOUTH -> b.f_82293_ >= 1 ? new double[]{b.f_82288_, b.f_82291_, b.f_82289_, b.f_82292_} : null;
                case WEST -> b.f_82288_ <= 0 ? new double[]{b.f_82290_, b.f_82293_, b.f_82289_, b.f_82292_} : null;
                case EAST -> b.f_82291_ >= 1 ? new double[]{b.f_82290_, b.f_82293_, b.f_82289_, b.f_82292_} : null;
            };
            if (r == null) continue;
            rects.add(r);
            us.add(r[0]); us.add(r[1]); vs.add(r[2]); vs.add(r[3]);
        }
        for (Double u1 = 0.0, u2; (u2 = us.higher(u1)) != null && u1 < 1; u1 = u2) {
            for (Double v1 = 0.0, v2; (v2 = vs.higher(v1)) != null && v1 < 1; v1 = v2) {
                double u = (u1 + u2) / 2, v = (v1 + v2) / 2;
                if (rects.stream().noneMatch(r -> r[0] <= u && u <= r[1] && r[2] <= v && v <= r[3])) return false;
            }
        }
        return true;
    }
}
