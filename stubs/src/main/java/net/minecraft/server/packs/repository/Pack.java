// Stand-in for Minecraft 1.20.1's Pack: only what Hinged uses.
package net.minecraft.server.packs.repository;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.resources.Resource;

public class Pack {
    private final String id;
    private final ResourcesSupplier resources;
    private final Position position;

    private Pack(String id, ResourcesSupplier resources, Position position) { this.id = id; this.resources = resources; this.position = position; }

    /**
     * Ignores the title, required flag, pack type and source, and accepts any pack.mcmeta with a
     * pack object, while Minecraft also parses its description and pack format.
     */
    public static Pack m_245429_(String id, Component title, boolean required, ResourcesSupplier resources, PackType type, Position position, PackSource source) { // readMetaAndCreate
        try {
            Resource meta = resources.m_247679_(id).m_8017_("pack.mcmeta");
            if (meta == null) return null;
            try (InputStream stream = meta.m_215507_()) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
                return json.has("pack") ? new Pack(id, resources, position) : null;
            }
        } catch (Exception exception) {
            return null;
        }
    }


    public PathPackResources m_10445_() { return resources.m_247679_(id); } // open

    public Position m_10451_() { return position; } // getDefaultPosition

    public enum Position { TOP, BOTTOM }

    public interface ResourcesSupplier {
        PathPackResources m_247679_(String id); // open
    }
}
