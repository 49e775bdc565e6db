package com.ellenor.hinged;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.ModLoader;

/** Boots Hinged on the stand-in host the way the example does, once per test JVM, in a fresh config folder. */
public final class HostBoot {
    public interface Setup {
        void write(Path config) throws IOException;
    }

    public static Path config;
    private static ModLoader loader;

    private HostBoot() {
    }

    public static ModLoader boot() {
        return boot(config -> {});
    }

    /** The setup writes into the config folder before the mod starts, as a user would. */
    public static synchronized ModLoader boot(Setup setup) {
        if (loader == null) {
            try {
                config = Files.createTempDirectory("hinged-config");
                System.setProperty("hinged.configDir", config.toString());
                setup.write(config);
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
            loader = ModLoader.load(Hinged.class);
        }
        return loader;
    }
}
