/*
 * Contract through which a screen lists affix choices, reads the target and the current selection,
 * and picks an index.
 */
package com.jalnorex.menu;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface SelectableAffixMenu {
    List<SelectableAffix> getSelectableAffixes();
    int getSelectedAffixIndex();
    SelectableAffix getSelectedAffix();
    boolean isEnhanceStyle();
    ItemStack getTargetStack();
    void selectAffix(int affixIndex);
}
