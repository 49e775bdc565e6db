// Stand-in for GeckoLib 4's ParticleKeyframeData: only what Hinged uses.
package software.bernie.geckolib.core.keyframe.event.data;

/**
 * Carries no start tick, unlike GeckoLib's.
 */
public class ParticleKeyframeData {
    private final String effect, locator, script;

    public ParticleKeyframeData(String effect, String locator, String script) { this.effect = effect; this.locator = locator; this.script = script; }

    public String getEffect() { return effect; }
    public String getLocator() { return locator; }
    public String script() { return script; }
}
