// Stand-in for Minecraft (not served): ItemStack, the currency items in a hand.
package net.minecraft;

public class class_1799 {
    private int count;

    public class_1799(int count) { this.count = count; }

    /** getCount */
    public int method_7947() { return count; }

    /** decrement */
    public void method_7934(int amount) { count -= amount; }
}
