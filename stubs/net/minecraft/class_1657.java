// Stand-in for Minecraft (not served): PlayerEntity.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_1657 {
    private final String name;

    public class_1657(String name) { this.name = name; }

    /** getUuid, as an offline server makes it */
    public UUID method_5667() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** getName */
    public class_2561 method_5477() { return class_2561.method_43470(name); }

    /** sendMessage, printed with the player's name; overlay is the action bar */
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[" + name + (overlay ? ", action bar] " : "] ") + message);
    }
}
