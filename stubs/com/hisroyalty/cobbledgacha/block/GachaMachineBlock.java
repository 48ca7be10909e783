// Stand-in for the gacha machine mod's block (not served): one currency item a use; the item that
// fills the gacha level gives the roll and empties the level.
package com.hisroyalty.cobbledgacha.block;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

public class GachaMachineBlock {
    public static final int ITEMS_PER_ROLL = 2;

    /** True when an item was taken. */
    public boolean processCurrencyInsertion(class_3218 level, class_2338 pos, class_1799 currencyStack,
                                            class_1657 player, GachaMachineBlockEntity be) {
        if (currencyStack.method_7947() == 0) return false;
        currencyStack.method_7934(1);
        be.gachaLevel = (be.gachaLevel + 1) % ITEMS_PER_ROLL;
        return true;
    }
}
