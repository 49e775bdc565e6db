// Stand-in for Forge 47's FMLPaths: the config folder comes from the system property hinged.configDir.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() { return Path.of(System.getProperty("hinged.configDir", "run/config")).toAbsolutePath(); }
}
