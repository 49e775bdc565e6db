// Stand-in for Minecraft 1.20.1's PathPackResources: a pack served from a folder.
package net.minecraft.server.packs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

public class PathPackResources {
    private final Path root;

    public PathPackResources(String name, Path root, boolean isBuiltin) { this.root = root; }

    public Resource m_8017_(String... path) throws IOException { return open(root.resolve(String.join("/", path))); } // getRootResource

    /**
     * Gives a Resource or null; Minecraft gives an IoSupplier of the stream, or null.
     */
    public Resource m_214146_(PackType type, ResourceLocation location) throws IOException { // getResource
        return open(root.resolve(type.m_10305_()).resolve(location.m_135827_()).resolve(location.m_135815_()));
    }

    private static Resource open(Path file) throws IOException { return Files.isRegularFile(file) ? new Resource(file.toUri().toURL()) : null; }
}
