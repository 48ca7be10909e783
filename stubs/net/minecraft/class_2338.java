// Stand-in for Minecraft (not served): BlockPos.
package net.minecraft;

public class class_2338 {
}
