// Stand-in for GeckoLib 4's GeckoLib: only what Hinged uses.
package software.bernie.geckolib;

public final class GeckoLib {
    public static boolean initialized;

    public static void initialize() { initialized = true; }
}
