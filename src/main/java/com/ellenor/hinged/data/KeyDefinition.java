/*
 * Data for one key type: its assets, use mode, durability, lock binding and an optional custom
 * lock look.
 */
package com.ellenor.hinged.data;

public record KeyDefinition(
        String id,
        String displayName,
        String icon,
        String model,
        KeyUseMode useMode,
        int durability,
        String lockId,
        boolean canDuplicate,
        boolean indestructible,
        String lockModel,
        String lockTexture,
        String lockAnimation) {
    /**
     * All three lock asset strings must be non-blank. If any one of them is blank, the key has no
     * custom lock appearance.
     */
    public boolean hasLockAppearance() {
        return !lockModel.isBlank() && !lockTexture.isBlank() && !lockAnimation.isBlank();
    }
}
