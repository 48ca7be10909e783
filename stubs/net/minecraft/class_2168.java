// Stand-in for Minecraft (not served): ServerCommandSource, who runs a command.
package net.minecraft;

import java.util.function.Supplier;

public class class_2168 {
    private final int level;

    public class_2168(int level) { this.level = level; }

    /** hasPermissionLevel */
    public boolean method_9259(int required) { return level >= required; }

    /** sendFeedback, printed on the console */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        System.out.println(feedback.get());
    }
}
