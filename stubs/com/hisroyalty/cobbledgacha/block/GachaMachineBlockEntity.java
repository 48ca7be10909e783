// Stand-in for the gacha machine mod's block entity (not served).
package com.hisroyalty.cobbledgacha.block;

public class GachaMachineBlockEntity {
    /** Items inserted toward the next roll. */
    int gachaLevel;

    public int getGachaLevel() { return gachaLevel; }
}
