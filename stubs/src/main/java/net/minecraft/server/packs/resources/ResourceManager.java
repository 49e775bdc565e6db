// Stand-in for Minecraft 1.20.1's ResourceManager: the client resources, served from added packs then the classpath.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;

public class ResourceManager {
    private final List<Pack> packs = new ArrayList<>();

    public void add(Pack pack) { if (pack.m_10451_() == Pack.Position.TOP) packs.add(0, pack); else packs.add(pack); } // host: offer a pack

    public Resource m_215593_(ResourceLocation location) throws IOException { // getResourceOrThrow
        for (Pack pack : packs) {
            Resource resource = pack.m_10445_().m_214146_(PackType.CLIENT_RESOURCES, location);
            if (resource != null) return resource;
        }
        // Falling back to the classpath is this stub's own; the game's manager looks only in its
        // loaded packs.
        URL url = Thread.currentThread().getContextClassLoader().getResource(PackType.CLIENT_RESOURCES.m_10305_() + "/" + location.m_135827_() + "/" + location.m_135815_());
        if (url == null) throw new FileNotFoundException(location.toString());
        return new Resource(url);
    }
}
