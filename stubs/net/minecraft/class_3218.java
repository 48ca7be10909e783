// Stand-in for Minecraft (not served): ServerWorld.
package net.minecraft;

public class class_3218 {
}
