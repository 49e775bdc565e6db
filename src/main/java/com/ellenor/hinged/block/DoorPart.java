/*
 * Names the twelve cells of a door three columns wide (-1 to 1) and four rows tall (0 to 3), with
 * MIDDLE_1 at (0, 0) as the controller.
 */
package com.ellenor.hinged.block;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum DoorPart implements StringRepresentable {
	LEFT_1(-1, 0),
	MIDDLE_1(0, 0),
	RIGHT_1(1, 0),
	LEFT_2(-1, 1),
	MIDDLE_2(0, 1),
	RIGHT_2(1, 1),
	LEFT_3(-1, 2),
	MIDDLE_3(0, 2),
	RIGHT_3(1, 2),
	LEFT_4(-1, 3),
	MIDDLE_4(0, 3),
	RIGHT_4(1, 3);

	private final int column;
	private final int row;

	DoorPart(int column, int row) {
		this.column = column;
		this.row = row;
	}

	public int column() {
		return column;
	}

	public int row() {
		return row;
	}

	public boolean isController() {
		return this == MIDDLE_1;
	}

	public boolean isSide() {
		return column != 0;
	}

	/**
	 * Linear search over all parts; a cell off the grid, e.g. (2, 0), throws
	 * IllegalArgumentException.
	 */
	public static DoorPart at(int column, int row) {
		for (DoorPart part : values()) {
			if (part.column == column && part.row == row) {
				return part;
			}
		}
		throw new IllegalArgumentException("No door part at " + column + ", " + row);
	}

	@Override
	public String m_7912_() {
		return name().toLowerCase(Locale.ROOT);
	}
}
