/*
 * Holds a weapon stack's state: level and experience, quality, effects, a fire flag, affixes with
 * base values, per-affix refinement levels and an enhancement level. Quality drives most behavior,
 * supplying default effects, the level cap in addExperience, and the pool and count of affixes
 * drawn by rollNewAffixes and replaceAffix. Final numbers are derived on read, so stored bases
 * stay unscaled. serializeNBT and deserializeNBT carry every field through enum names.
 */
package com.jalnorex.capability;

import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.effect.WeaponEffect;
import com.jalnorex.quality.WeaponQuality;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/**
 * 武器能力：存储武器等级、品质、附加词条
 */
public class WeaponLevelCapability {

    /**
     * Starts at 1, so the level bonuses, computed from level minus one, are zero for a fresh
     * weapon.
     */
    private int level = 1;
    private int experience = 0;
    private WeaponQuality quality = WeaponQuality.NORMAL;
    private List<WeaponEffect> effects = new ArrayList<>();
    private boolean divineFireApplied = false;

    // 附加词条: affix -> value
    private Map<WeaponAffix, Double> affixes = new HashMap<>();

    // 强化等级：每级+5%倍率（无上限）
    private int enhanceLevel = 0;

    // 词条洗炼等级：每级+20%词条效果（上限10）
    private Map<WeaponAffix, Integer> affixLevels = new HashMap<>();

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }

    public int getExperience() { return experience; }
    public void setExperience(int experience) { this.experience = experience; }

    public WeaponQuality getQuality() { return quality; }
    /**
     * Only effects are reset; level, experience, affixes and their levels keep their values, even
     * above the new quality's cap.
     */
    public void setQuality(WeaponQuality quality) {
        this.quality = quality;
        // 重置效果为品质默认
        this.effects = new ArrayList<>(quality.getEffects());
    }

    /**
     * Returns the live list, so callers' edits change this state, and an empty list set through
     * setEffects is refilled with quality defaults on the next read.
     */
    public List<WeaponEffect> getEffects() {
        // 防御性：如果效果列表为空但品质有效果，自动修复
        if (effects.isEmpty() && !quality.getEffects().isEmpty()) {
            this.effects = new ArrayList<>(quality.getEffects());
        }
        return effects;
    }
    public void setEffects(List<WeaponEffect> effects) { this.effects = effects; }

    public boolean isDivineFireApplied() { return divineFireApplied; }
    public void setDivineFireApplied(boolean applied) { this.divineFireApplied = applied; }

    public Map<WeaponAffix, Double> getAffixes() { return affixes; }
    public void setAffixes(Map<WeaponAffix, Double> affixes) { this.affixes = affixes; }
    public void addAffix(WeaponAffix affix, double value) { this.affixes.put(affix, value); }

    public boolean hasTrueDamage() {
        return affixes.containsKey(WeaponAffix.TRUE_DAMAGE);
    }

    // --- 强化系统 ---

    public int getEnhanceLevel() { return enhanceLevel; }
    public void setEnhanceLevel(int enhanceLevel) { this.enhanceLevel = enhanceLevel; }

    /**
     * 强化倍率：每级+5%
     */
    public float getEnhanceMultiplier() {
        return 1.0f + enhanceLevel * 0.05f;
    }

    // --- 词条洗炼等级系统 ---

    public int getAffixLevel(WeaponAffix affix) {
        Integer lvl = affixLevels.get(affix);
        return lvl == null ? 0 : lvl;
    }

    public void setAffixLevel(WeaponAffix affix, int level) {
        // Zero or negative removes the entry, so getAffixLevel then reports 0; higher values are
        // capped, e.g. 12 stores 10.
        if (level <= 0) affixLevels.remove(affix);
        else affixLevels.put(affix, Math.min(level, 10));
    }

    /**
     * 词条等级+1
     */
    public void incrementAffixLevel(WeaponAffix affix) {
        setAffixLevel(affix, getAffixLevel(affix) + 1);
    }

    public boolean isAffixMaxLevel(WeaponAffix affix) {
        return getAffixLevel(affix) >= 10;
    }

    public Map<WeaponAffix, Integer> getAffixLevels() { return affixLevels; }

    /**
     * 词条等级倍率：每级 +20% 词条效果（叠乘）
     */
    public float getAffixMultiplier(WeaponAffix affix) {
        // Compounding, not linear: level 3 gives 1.2³ = 1.728 rather than 1.6, and level 10 about
        // 6.19.
        return (float) Math.pow(1.2, getAffixLevel(affix));
    }

    /**
     * 词条最终数值 = 基础值 × 词条等级倍率
     */
    public double getAffixValue(WeaponAffix affix) {
        // An affix the weapon lacks yields 0 whatever its level; e.g. base 0.1 at level 2 gives
        // 0.1 × 1.44 = 0.144.
        if (!affixes.containsKey(affix)) return 0;
        double base = affixes.get(affix);
        double mult = getAffixMultiplier(affix);
        return base * mult;
    }

    /**
     * 重新Roll所有非真实伤害词条的值，真实伤害固定为1.0
     */
    public void rerollAffixValues() {
        // Keeps the same affixes and their refinement levels and draws only fresh base values; the
        // new map replaces the old one whole.
        Map<WeaponAffix, Double> newAffixes = new HashMap<>();
        for (Map.Entry<WeaponAffix, Double> entry : affixes.entrySet()) {
            WeaponAffix affix = entry.getKey();
            if (!affix.isTrueDamage()) {
                newAffixes.put(affix, affix.rollValue());
            } else {
                newAffixes.put(affix, 1.0);
            }
        }
        this.affixes = newAffixes;
    }

    /**
     * 将一个词条替换为品质词条池中尚未拥有的随机新词条
     */
    public void replaceAffix(WeaponAffix toReplace, boolean isRanged) {
        if (!affixes.containsKey(toReplace)) return;
        List<WeaponAffix> pool = quality.getNewAffixPool(isRanged);
        // Every held affix is removed, including the one being replaced, so the newcomer never
        // duplicates a current affix; if nothing remains, the weapon is left unchanged.
        pool.removeAll(affixes.keySet());
        if (pool.isEmpty()) return;
        Collections.shuffle(pool);
        WeaponAffix newAffix = pool.get(0);
        affixes.remove(toReplace);
        // The newcomer starts unrefined because the old affix's level entry is dropped with it.
        affixLevels.remove(toReplace);
        affixes.put(newAffix, newAffix.rollValue());
    }

    /**
     * 生成新词条（不清除现有词条）
     */
    public void rollNewAffixes() {
        rollNewAffixes(false);
    }

    public void rollNewAffixes(boolean isRanged) {
        int newCount = quality.getNewAffixCount();
        List<WeaponAffix> existing = new ArrayList<>(affixes.keySet());
        List<WeaponAffix> pool = quality.getNewAffixPool(isRanged);
        // 排除已有词条，保证新词条与旧词条不重复
        pool.removeAll(existing);
        // Shuffling before de-duplication keeps the weighting: an affix listed several times tends
        // to land earlier, and LinkedHashSet keeps its first position. E.g. [A, A, B] shuffled to
        // [A, B, A] becomes [A, B].
        Collections.shuffle(pool);
        // Weighted duplicates must not fill two slots with one affix.
        pool = new ArrayList<>(new java.util.LinkedHashSet<>(pool));
        int toAdd = Math.min(newCount, pool.size());
        for (int i = 0; i < toAdd; i++) {
            WeaponAffix affix = pool.get(i);
            affixes.put(affix, affix.rollValue());
        }
    }

    /**
     * 获取升级所需经验值（从配置读取，每级经验下限为1）
     */
    public int getRequiredExperience() {
        int perLevel = Math.max(1, WeaponLevelConfig.WEAPON_EXP_PER_LEVEL.get());
        // E.g. with base 100 and 50 per level, level 3 needs 100 + 3 × 50 = 250.
        return WeaponLevelConfig.WEAPON_EXP_BASE.get() + (level * perLevel);
    }

    /**
     * 添加经验值，返回是否升级
     */
    public boolean addExperience(int amount) {
        experience += amount;
        boolean leveledUp = false;

        // Loops so one large gain can raise several levels, with the requirement recomputed each
        // pass. With those settings, level 1 plus 400 gives 250 left at level 2, then 50 left at
        // level 3, where 250 is needed.
        while (experience >= getRequiredExperience() && level < quality.getMaxLevel()) {
            experience -= getRequiredExperience();
            level++;
            leveledUp = true;
        }

        // At the quality's cap any leftover experience is discarded so it cannot build up.
        if (level >= quality.getMaxLevel()) {
            experience = 0;
        }

        return leveledUp;
    }

    /**
     * 获取武器当前攻击力加成（基于武器等级）
     */
    public float getLevelDamageBonus() {
        double perLevel = WeaponLevelConfig.WEAPON_DAMAGE_PER_LEVEL.get();
        return (float) ((level - 1) * perLevel);
    }

    /**
     * 获取攻击速度加成（基于武器等级）
     */
    public float getLevelSpeedBonus() {
        double perLevel = WeaponLevelConfig.WEAPON_SPEED_PER_LEVEL.get();
        return (float) ((level - 1) * perLevel);
    }

    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Level", level);
        tag.putInt("Experience", experience);
        tag.putString("Quality", quality.name());
        tag.putBoolean("DivineFireApplied", divineFireApplied);
        tag.putInt("EnhanceLevel", enhanceLevel);

        ListTag effectList = new ListTag();
        // Goes through getEffects, so an empty list is saved as the quality defaults.
        for (WeaponEffect effect : getEffects()) {
            effectList.add(StringTag.valueOf(effect.name()));
        }
        tag.put("Effects", effectList);

        // 词条: name -> value 映射
        CompoundTag affixTag = new CompoundTag();
        for (Map.Entry<WeaponAffix, Double> entry : affixes.entrySet()) {
            // Enum constant names are the keys, so renaming a constant makes old saves drop that
            // entry on load.
            affixTag.putDouble(entry.getKey().name(), entry.getValue());
        }
        tag.put("Affixes", affixTag);

        // 词条洗炼等级
        CompoundTag levelTag = new CompoundTag();
        for (Map.Entry<WeaponAffix, Integer> entry : affixLevels.entrySet()) {
            levelTag.putInt(entry.getKey().name(), entry.getValue());
        }
        tag.put("AffixLevels", levelTag);

        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        // Missing keys read as 0 or false, so a tag without Level gives level 0, not the field's
        // default 1.
        this.level = tag.getInt("Level");
        this.experience = tag.getInt("Experience");
        this.divineFireApplied = tag.getBoolean("DivineFireApplied");
        this.enhanceLevel = tag.getInt("EnhanceLevel");

        try {
            // A name matching no WeaponQuality constant makes valueOf throw, and the weapon falls
            // back to NORMAL.
            this.quality = WeaponQuality.valueOf(tag.getString("Quality"));
        } catch (Exception e) {
            this.quality = WeaponQuality.NORMAL;
        }

        // 效果优先从 NBT 读取；空则回退到品质默认
        this.effects = new ArrayList<>();
        if (tag.contains("Effects")) {
            // Only string tags are read; other element types are not.
            ListTag effectList = tag.getList("Effects", Tag.TAG_STRING);
            for (int i = 0; i < effectList.size(); i++) {
                try {
                    // Names matching no WeaponEffect are skipped one by one instead of failing the
                    // whole load.
                    this.effects.add(WeaponEffect.valueOf(effectList.getString(i)));
                } catch (Exception ignored) {}
            }
        }
        if (this.effects.isEmpty()) {
            this.effects = new ArrayList<>(this.quality.getEffects());
        }

        // 词条
        this.affixes = new HashMap<>();
        if (tag.contains("Affixes")) {
            CompoundTag affixTag = tag.getCompound("Affixes");
            for (String key : affixTag.getAllKeys()) {
                try {
                    // Stored base values are restored as they are, and unknown affix names are
                    // skipped.
                    this.affixes.put(WeaponAffix.valueOf(key), affixTag.getDouble(key));
                } catch (Exception ignored) {}
            }
        }

        // 词条洗炼等级
        this.affixLevels = new HashMap<>();
        if (tag.contains("AffixLevels")) {
            CompoundTag levelTag = tag.getCompound("AffixLevels");
            for (String key : levelTag.getAllKeys()) {
                try {
                    this.affixLevels.put(WeaponAffix.valueOf(key), levelTag.getInt(key));
                } catch (Exception ignored) {}
            }
        }
    }
}
