package com.ellenor.hinged.data;

/**
 * Where a key's lock model sits on a door: position and pivot in pixels, rotation in degrees and a
 * per-axis scale, in the order parseLockTransform reads them.
 */
public record DoorLockTransform(
        float positionX,
        float positionY,
        float positionZ,
        float pivotX,
        float pivotY,
        float pivotZ,
        float rotationX,
        float rotationY,
        float rotationZ,
        float scaleX,
        float scaleY,
        float scaleZ) {
    public static final DoorLockTransform IDENTITY =
            new DoorLockTransform(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F);
}
