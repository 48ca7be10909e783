// Stand-in for Fabric Loader (not served).
package net.fabricmc.loader.api;

import java.nio.file.Path;

public class FabricLoader {
    public static FabricLoader getInstance() { return new FabricLoader(); }

    /** The `config` folder of the folder the server runs in. */
    public Path getConfigDir() { return Path.of("config").toAbsolutePath(); }
}
