// Stand-in for GeckoLib 4's RawAnimation: only what Hinged uses.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Loop types are plain strings here, not GeckoLib's LoopType values.
 */
public final class RawAnimation {
    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }
    public RawAnimation thenPlay(String animationName) { stages.add(new Stage(animationName, "play_once")); return this; }
    public RawAnimation thenPlayAndHold(String animationName) { stages.add(new Stage(animationName, "hold_on_last_frame")); return this; }
    public List<Stage> getAnimationStages() { return stages; }

    public record Stage(String animationName, String loopType) {}
}
