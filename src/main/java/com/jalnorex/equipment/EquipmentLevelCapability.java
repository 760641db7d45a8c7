/*
 * Holds the per-stack progression state of a piece of armour: level, experience, rarity, rolled
 * equipment affixes with strength counts, and monster affixes. It also writes that state to NBT
 * and reads it back. Experience comes in through addExperience or addExperienceMulti, which raise
 * the level against a threshold taken from config and may roll a new affix at each level gained.
 * Equipment and monster affixes share one slot cap that the rarity sets. Changing level or rarity
 * clears statsApplied so that stat-applying code knows to redo its work.
 */
package com.jalnorex.equipment;

import com.jalnorex.config.WeaponLevelConfig;
import com.jalnorex.monster.MonsterAffix;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.util.RandomSource;

public class EquipmentLevelCapability {

    private int level;
    private int experience;
    private EquipmentRarity rarity;
    /**
     * Maps each affix to its strength. Adding an affix that is already held raises its count but
     * takes no new slot.
     */
    private final Map<EquipmentAffix, Integer> affixes;
    private final Set<MonsterAffix> monsterAffixes;
    /**
     * Cleared by setLevel, setRarity and level-ups but not by affix changes; only setStatsApplied
     * sets it back to true.
     */
    private boolean statsApplied;
    private float bonusMaxHp;
    private float bonusKnockbackRes;

    public EquipmentLevelCapability() {
        this.level = 1;
        this.experience = 0;
        this.rarity = EquipmentRarity.COMMON;
        this.affixes = new EnumMap<>(EquipmentAffix.class);
        this.monsterAffixes = new HashSet<>();
        this.statsApplied = false;
        this.bonusMaxHp = 0f;
        this.bonusKnockbackRes = 0f;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        this.statsApplied = false;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    /**
     * The cost is at least 1 per level even when the config value is zero or negative; a config of
     * 100 gives 300 at level 3.
     */
    public int getMaxExperience() {
        return Math.max(1, WeaponLevelConfig.EQUIP_EXP_PER_LEVEL.get()) * this.level;
    }

    public EquipmentRarity getRarity() {
        return rarity;
    }

    public void setRarity(EquipmentRarity rarity) {
        this.rarity = rarity;
        this.statsApplied = false;
    }

    public Map<EquipmentAffix, Integer> getAffixes() {
        return affixes;
    }

    public Set<MonsterAffix> getMonsterAffixes() {
        return monsterAffixes;
    }

    public boolean hasMonsterAffix(MonsterAffix affix) {
        return this.monsterAffixes.contains(affix);
    }

    public boolean hasAffix(EquipmentAffix affix) {
        return this.affixes.containsKey(affix);
    }

    public int getTotalAffixCount() {
        return this.affixes.size() + this.monsterAffixes.size();
    }

    /**
     * Both kinds of affix count toward the rarity's cap, so a monster affix can block a new
     * equipment affix.
     */
    public boolean isAffixFull() {
        return getTotalAffixCount() >= this.rarity.getAffixCap();
    }

    /**
     * The cap check comes first, so on full gear even an affix that is already held is not raised.
     * Otherwise a held affix gains 1, so a count of 2 becomes 3.
     */
    public boolean addAffix(EquipmentAffix affix) {
        if (isAffixFull()) {
            return false;
        }
        this.affixes.merge(affix, 1, Integer::sum);
        return true;
    }

    public void fillAffixesToCap() {
        int targetCap = this.rarity.getAutoFillCap();
        int guard = 0;
        // guard counts only rolls handed to addAffix, so duplicate rolls and refused adds still
        // end the loop after 64 tries. EARTH_GUARD rolls are thrown away without being counted.
        while (getTotalAffixCount() < targetCap && guard < 64) {
            EquipmentAffix rolled = EquipmentAffix.rollAffix();
            if (rolled == EquipmentAffix.EARTH_GUARD) continue;
            addAffix(rolled);
            guard++;
        }
    }

    public boolean addAffixWithValue(EquipmentAffix affix, int value) {
        if (isAffixFull()) {
            return false;
        }
        // put overwrites an existing strength instead of adding to it, and any value below 1
        // becomes 1.
        this.affixes.put(affix, Math.max(1, value));
        return true;
    }

    /**
     * Ignores the cap because it never adds a new key; strength 2 with value 3 becomes 5.
     */
    public boolean strengthenAffix(EquipmentAffix affix, int value) {
        if (this.affixes.containsKey(affix)) {
            this.affixes.merge(affix, Math.max(1, value), Integer::sum);
            return true;
        }
        return false;
    }

    /**
     * Returns null if oldAffix is not held, and otherwise the new affix, which keeps the old
     * strength (at least 1). The replacement is never one of the three special affixes or one
     * already held. When no such affix is free, the method puts oldAffix back and returns it.
     */
    public EquipmentAffix replaceAffix(EquipmentAffix oldAffix) {
        if (!this.affixes.containsKey(oldAffix)) {
            return null;
        }

        int previousValue = Math.max(1, this.affixes.remove(oldAffix));
        List<EquipmentAffix> candidates = new ArrayList<>();
        for (EquipmentAffix affix : EquipmentAffix.values()) {
            if (affix == oldAffix) continue;
            if (affix == EquipmentAffix.ASCENSION || affix == EquipmentAffix.DUSK || affix == EquipmentAffix.EARTH_GUARD) continue;
            if (this.affixes.containsKey(affix)) continue;
            candidates.add(affix);
        }

        if (candidates.isEmpty()) {
            this.affixes.put(oldAffix, previousValue);
            return oldAffix;
        }

        EquipmentAffix replacement = candidates.get(RANDOM.nextInt(candidates.size()));
        this.affixes.put(replacement, previousValue);
        return replacement;
    }

    public boolean addMonsterAffix(MonsterAffix affix) {
        if (this.monsterAffixes.contains(affix)) {
            return false;
        }
        if (isAffixFull()) {
            return false;
        }
        this.monsterAffixes.add(affix);
        return true;
    }

    public boolean isStatsApplied() {
        return statsApplied;
    }

    public void setStatsApplied(boolean statsApplied) {
        this.statsApplied = statsApplied;
    }

    public float getBonusMaxHp() {
        return bonusMaxHp;
    }

    public void setBonusMaxHp(float bonusMaxHp) {
        this.bonusMaxHp = bonusMaxHp;
    }

    public float getBonusKnockbackRes() {
        return bonusKnockbackRes;
    }

    public void setBonusKnockbackRes(float bonusKnockbackRes) {
        this.bonusKnockbackRes = bonusKnockbackRes;
    }

    public float getArmorBonus() {
        return (float) (this.level * WeaponLevelConfig.ARMOR_PER_LEVEL.get());
    }

    public float getToughnessBonus() {
        return (float) (this.level * WeaponLevelConfig.TOUGHNESS_PER_LEVEL.get());
    }

    private static final RandomSource RANDOM = RandomSource.create();

    /**
     * Raises at most one level per call. The threshold is read before level++, so the old level's
     * cost is subtracted and any surplus stays as experience. With 100 per level at level 1,
     * adding 250 leaves level 2 with 150. At the rarity's max level, experience drops to 0 and the
     * method returns false.
     */
    public boolean addExperience(int amount) {
        this.experience += amount;
        if (this.experience >= getMaxExperience()) {
            if (this.level >= rarity.getMaxLevel()) {
                this.experience = 0;
                return false;
            }
            this.experience -= getMaxExperience();
            this.level++;
            this.statsApplied = false;
            rollAffixOnLevelUp();
            return true;
        }
        return false;
    }

    /**
     * Loops until the max level is reached or the threshold is no longer met, and returns the
     * number of levels gained. With 100 per level, level 1 and a max above 3, adding 350 leaves
     * 250, then 50, ending at level 3 and returning 2. Each level gained rolls for an affix.
     */
    public int addExperienceMulti(int amount) {
        this.experience += amount;
        int levelsGained = 0;
        int maxLevel = rarity.getMaxLevel();
        while (this.level < maxLevel && this.experience >= getMaxExperience()) {
            this.experience -= getMaxExperience();
            this.level++;
            levelsGained++;
            rollAffixOnLevelUp();
        }
        // Experience never builds up at max level, even when that level was reached during this
        // call.
        if (this.level >= maxLevel) {
            this.experience = 0;
        }
        if (levelsGained > 0) {
            this.statsApplied = false;
        }
        return levelsGained;
    }

    // Chance to gain an affix depends on the rarity's bonus slot count
    private void rollAffixOnLevelUp() {
        if (getTotalAffixCount() >= this.rarity.getAutoFillCap()) return;
        int bonusSlots = this.rarity.getBonusSlots();
        // Config values are percentages, so 25 becomes a 0.25 chance. A roll of EARTH_GUARD uses
        // up the chance without a reroll, and addAffix can still refuse when the hard cap is full.
        float chance;
        if (bonusSlots >= 3) {
            chance = WeaponLevelConfig.LEVEL_UP_CHANCE_SLOT3.get() / 100.0f;
        } else {
            chance = (bonusSlots == 2 ? WeaponLevelConfig.LEVEL_UP_CHANCE_SLOT2.get()
                    : (bonusSlots == 1 ? WeaponLevelConfig.LEVEL_UP_CHANCE_SLOT1.get()
                    : WeaponLevelConfig.LEVEL_UP_CHANCE_SLOT0.get())) / 100.0f;
        }
        if (RANDOM.nextFloat() < chance) {
            EquipmentAffix rolled = EquipmentAffix.rollAffix();
            if (rolled == EquipmentAffix.EARTH_GUARD) return;
            addAffix(rolled);
        }
    }

    /**
     * Rarity and affixes are stored by enum name, so renaming a constant loses it on the next
     * load. statsApplied is not saved.
     */
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("Level", this.level);
        tag.putInt("Experience", this.experience);
        tag.putString("Rarity", this.rarity.name());
        tag.putFloat("BonusMaxHp", this.bonusMaxHp);
        tag.putFloat("BonusKnockbackRes", this.bonusKnockbackRes);

        ListTag affixesList = new ListTag();
        for (Map.Entry<EquipmentAffix, Integer> entry : this.affixes.entrySet()) {
            CompoundTag affixTag = new CompoundTag();
            affixTag.putString("Affix", entry.getKey().name());
            affixTag.putInt("Count", entry.getValue());
            affixesList.add(affixTag);
        }
        tag.put("Affixes", affixesList);

        ListTag monsterAffixesList = new ListTag();
        for (MonsterAffix affix : this.monsterAffixes) {
            monsterAffixesList.add(StringTag.valueOf(affix.name()));
        }
        tag.put("MonsterAffixes", monsterAffixesList);

        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        // Missing keys leave the current value in place, but both affix collections are always
        // cleared, so a tag without them yields none. An unknown rarity name falls back to COMMON.
        if (tag.contains("Level")) {
            this.level = tag.getInt("Level");
        }
        if (tag.contains("Experience")) {
            this.experience = tag.getInt("Experience");
        }
        if (tag.contains("Rarity")) {
            try {
                this.rarity = EquipmentRarity.valueOf(tag.getString("Rarity"));
            } catch (IllegalArgumentException e) {
                this.rarity = EquipmentRarity.COMMON;
            }
        }
        if (tag.contains("BonusMaxHp")) {
            this.bonusMaxHp = tag.getFloat("BonusMaxHp");
        }
        if (tag.contains("BonusKnockbackRes")) {
            this.bonusKnockbackRes = tag.getFloat("BonusKnockbackRes");
        }

        this.affixes.clear();
        if (tag.contains("Affixes")) {
            // Only compound tags are returned; entries of any other type are not.
            ListTag affixesList = tag.getList("Affixes", Tag.TAG_COMPOUND);
            for (int i = 0; i < affixesList.size(); i++) {
                CompoundTag affixTag = affixesList.getCompound(i);
                // Entries with unknown affix names are skipped, and Count is taken as stored,
                // without clamping to 1.
                try {
                    EquipmentAffix affix = EquipmentAffix.valueOf(affixTag.getString("Affix"));
                    int count = affixTag.getInt("Count");
                    this.affixes.put(affix, count);
                } catch (IllegalArgumentException ignored) {
                }
            }
        }

        this.monsterAffixes.clear();
        if (tag.contains("MonsterAffixes")) {
            ListTag monsterAffixesList = tag.getList("MonsterAffixes", Tag.TAG_STRING);
            for (int i = 0; i < monsterAffixesList.size(); i++) {
                try {
                    MonsterAffix affix = MonsterAffix.valueOf(monsterAffixesList.getString(i));
                    this.monsterAffixes.add(affix);
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
    }
}
