/*
 * Axis-aligned box bounds that can be limited to chosen columns and rows of a door's parts.
 */
package com.ellenor.hinged.data;

import com.ellenor.hinged.block.DoorPart;

import java.util.Set;

public record DoorHitbox(
        double minX,
        double minY,
        double minZ,
        double maxX,
        double maxY,
        double maxZ,
        Set<Integer> columns,
        Set<Integer> rows) {
    /**
     * An empty set acts as a wildcard. For example, columns {0,2} with rows {} matches any part in
     * column 0 or 2, whatever its row.
     */
    public boolean appliesTo(DoorPart part) {
        return (columns.isEmpty() || columns.contains(part.column()))
                && (rows.isEmpty() || rows.contains(part.row()));
    }
}
