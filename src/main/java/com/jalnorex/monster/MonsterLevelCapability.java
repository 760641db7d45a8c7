/*
 * Holds one entity's monster state: level, rarity, affixes, whether its extra life is used,
 * whether stats were applied, a stored maximum health and base attribute values. It writes all of
 * this to and reads it from an NBT compound. The level bonus getters pass the current level to the
 * rarity, so changing either one changes the bonuses.
 */
package com.jalnorex.monster;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public class MonsterLevelCapability {

    /**
     * Level 1, normal rarity and an empty affix list together form the state
     * MonsterCapabilityHandler treats as not yet rolled.
     */
    private int level = 1;
    private MonsterRarity rarity = MonsterRarity.NORMAL;
    /**
     * setAffixes keeps the given list itself and getAffixes returns it, so edits through either
     * reference change this capability.
     */
    private List<MonsterAffix> affixes = new ArrayList<>();
    private boolean hasResurrected = false;
    private boolean statsApplied = false;
    private int maxHp = 0;

    // 保存实体原版基础属性
    private float baseMaxHp = -1f;
    /**
     * Each base value starts at -1 and is written to NBT as it stands, so an unset value stays -1
     * across reloads.
     */
    private float baseArmor = -1f;
    private float baseAttack = -1f;
    private float baseSpeed = -1f;
    private float baseKbRes = -1f;

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }

    public MonsterRarity getRarity() { return rarity; }
    public void setRarity(MonsterRarity rarity) { this.rarity = rarity; }

    public List<MonsterAffix> getAffixes() { return affixes; }
    public void setAffixes(List<MonsterAffix> affixes) { this.affixes = affixes; }

    /**
     * A linear contains check; nothing here prevents duplicates.
     */
    public boolean hasAffix(MonsterAffix affix) { return affixes.contains(affix); }

    public boolean hasResurrected() { return hasResurrected; }
    public void setHasResurrected(boolean v) { this.hasResurrected = v; }

    public boolean isStatsApplied() { return statsApplied; }
    public void setStatsApplied(boolean v) { this.statsApplied = v; }

    public int getMaxHp() { return maxHp; }
    public void setMaxHp(int maxHp) { this.maxHp = maxHp; }

    // 基础属性存取
    public float getBaseMaxHp() { return baseMaxHp; }
    public void setBaseMaxHp(float v) { this.baseMaxHp = v; }
    public float getBaseArmor() { return baseArmor; }
    public void setBaseArmor(float v) { this.baseArmor = v; }
    public float getBaseAttack() { return baseAttack; }
    public void setBaseAttack(float v) { this.baseAttack = v; }
    public float getBaseSpeed() { return baseSpeed; }
    public void setBaseSpeed(float v) { this.baseSpeed = v; }
    public float getBaseKbRes() { return baseKbRes; }
    public void setBaseKbRes(float v) { this.baseKbRes = v; }

    public float getLevelHpBonus() { return rarity.getLevelHpBonus(level); }
    public float getLevelArmorBonus() { return rarity.getLevelArmorBonus(level); }
    public float getLevelDamageBonus() { return rarity.getLevelDamageBonus(level); }

    /**
     * Rarity and affixes are stored by constant name, so renaming a constant changes how saved
     * data loads.
     */
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Level", level);
        tag.putString("Rarity", rarity.name());
        tag.putBoolean("HasResurrected", hasResurrected);
        tag.putBoolean("StatsApplied", statsApplied);
        tag.putInt("MaxHp", maxHp);
        tag.putFloat("BaseMaxHp", baseMaxHp);
        tag.putFloat("BaseArmor", baseArmor);
        tag.putFloat("BaseAttack", baseAttack);
        tag.putFloat("BaseSpeed", baseSpeed);
        tag.putFloat("BaseKbRes", baseKbRes);
        ListTag affixList = new ListTag();
        for (MonsterAffix affix : affixes) {
            affixList.add(StringTag.valueOf(affix.name()));
        }
        tag.put("Affixes", affixList);
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        // CompoundTag getters return 0 or false for missing keys, so a tag without these entries
        // loads level 0 and base values of 0, not the -1 defaults.
        level = tag.getInt("Level");
        hasResurrected = tag.getBoolean("HasResurrected");
        statsApplied = tag.getBoolean("StatsApplied");
        maxHp = tag.getInt("MaxHp");
        baseMaxHp = tag.getFloat("BaseMaxHp");
        baseArmor = tag.getFloat("BaseArmor");
        baseAttack = tag.getFloat("BaseAttack");
        baseSpeed = tag.getFloat("BaseSpeed");
        baseKbRes = tag.getFloat("BaseKbRes");
        try {
            // An unknown or missing rarity name makes valueOf throw, and the rarity falls back to
            // normal.
            rarity = MonsterRarity.valueOf(tag.getString("Rarity"));
        } catch (Exception e) {
            rarity = MonsterRarity.NORMAL;
        }
        // Replaced with a fresh list before reading, so old affixes never carry over. Names that
        // match no constant are skipped while the rest still load.
        affixes = new ArrayList<>();
        if (tag.contains("Affixes")) {
            ListTag affixList = tag.getList("Affixes", Tag.TAG_STRING);
            for (int i = 0; i < affixList.size(); i++) {
                try {
                    affixes.add(MonsterAffix.valueOf(affixList.getString(i)));
                } catch (Exception e) { /* skip invalid */ }
            }
        }
    }
}
