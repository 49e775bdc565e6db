// Stand-in for GeckoLib 4's GeoBone: only what Hinged and the renderers use.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import org.joml.Vector3f;

/**
 * Bones carry no cubes here, only their place in the tree and their pivot, rotation, position and
 * scale.
 */
public class GeoBone {
    private final GeoBone parent;
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    public final Vector3f pivot = new Vector3f(), rotation = new Vector3f(), position = new Vector3f(), scale = new Vector3f(1); // pixels, radians, pixels, factors

    public GeoBone(@Nullable GeoBone parent, String name) { this.parent = parent; this.name = name; }

    public String getName() { return name; }
    public float getPivotX() { return pivot.x; }
    public float getPivotY() { return pivot.y; }
    public float getPivotZ() { return pivot.z; }
    @Nullable public GeoBone getParent() { return parent; }
    public List<GeoBone> getChildBones() { return children; }
}
