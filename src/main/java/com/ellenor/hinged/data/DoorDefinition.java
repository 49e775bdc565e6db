/*
 * Immutable description of one large door type: its assets, lock behaviour, timings, sounds and
 * hitbox lists for each door state. Helper methods classify the opening and placement modes by
 * exact string comparison.
 */
package com.ellenor.hinged.data;

import java.util.List;

public record DoorDefinition(
        String id,
        String displayName,
        String texture,
        String icon,
        String model,
        String animation,
        String lockBone,
        String unlockedLockBone,
        String lockParentBone,
        DoorLockTransform lockTransform,
        String keyLockAnimation,
        boolean doorSpecificLock,
        String placementMode,
        String openingMode,
        float verticalOpenDistancePixels,
        int animationTicks,
        int autoCloseTicks,
        float hardness,
        float resistance,
        String openSound,
        String closeSound,
        String unusableSound,
        String unlockSound,
        int unlockDelayTicks,
        int relockTicks,
        int relockModelSwapTicks,
        boolean startsLocked,
        String lockId,
        boolean staysUnlocked,
        List<DoorHitbox> closedHitboxes,
        List<DoorHitbox> openLeftHitboxes,
        List<DoorHitbox> openRightHitboxes,
        List<DoorHitbox> leafLeftHitboxes,
        List<DoorHitbox> leafRightHitboxes,
        List<DoorHitbox> openingClearance,
        List<DoorHitbox> closingClearance) {
    /**
     * Static constants, so every definition shares the same values rather than storing them per
     * record.
     */
    public static final int WIDTH = 3;
    public static final int HEIGHT = 4;

    /**
     * The match is exact and case-sensitive, so "Vertical" yields false, and a null openingMode
     * throws NullPointerException.
     */
    public boolean opensVertically() {
        return openingMode.equals("vertical");
    }

    public boolean opensAsTrapdoor() {
        return openingMode.equals("trapdoor");
    }

    /**
     * The same exact string match applies to placementMode, so any unrecognised value is neither
     * floor nor ceiling.
     */
    public boolean isFloorMounted() {
        return placementMode.equals("floor");
    }

    public boolean isCeilingMounted() {
        return placementMode.equals("ceiling");
    }

    /**
     * Returns true for either floor or ceiling mounting, so any other placement string counts as
     * wall-style.
     */
    public boolean isHorizontalMounted() {
        return isFloorMounted() || isCeilingMounted();
    }
}
