// Stand-in for Minecraft (not served): Formatting, the mod's two colours.
package net.minecraft;

public enum class_124 {
    field_1061,
    field_1065;

    @Override
    public String toString() { return this == field_1061 ? "red" : "gold"; }
}
