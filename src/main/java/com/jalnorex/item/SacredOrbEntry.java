/*
 * Immutable four-string record passed from SacredOrbItem.buildEntries through
 * OpenSacredOrbSelectPacket to the client screen; the packet writes and reads the fields in
 * constructor order.
 */
package com.jalnorex.item;

/** 神圣宝珠选择界面的词条条目数据 */
public class SacredOrbEntry {
    /**
     * Compared against SacredOrbItem.KIND_WEAPON and KIND_EQUIPMENT.
     */
    private final String kind;       // "weapon" 或 "equipment"
    private final String affixName;  // 枚举名
    private final String label;      // 显示名
    private final String colorName;  // ChatFormatting 名

    public SacredOrbEntry(String kind, String affixName, String label, String colorName) {
        this.kind = kind;
        this.affixName = affixName;
        this.label = label;
        this.colorName = colorName;
    }

    public String kind() { return kind; }
    public String affixName() { return affixName; }
    public String label() { return label; }
    public String colorName() { return colorName; }
}
