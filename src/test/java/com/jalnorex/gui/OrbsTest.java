/*
 * Covers the affix orb and the sacred orb as a player uses them. An affix orb is right-clicked
 * from the main hand and acts on the off hand. An empty off hand makes it draw an affix into its
 * custom data, a matching drawn orb merges with it, and armour or a weapon receives the affix;
 * anything else is refused, leaving both stacks as they were. A sacred orb opens a selection
 * screen, and a SacredOrbSelectPacket sent over DuskNetwork turns one sacred orb into the chosen
 * affix orb or is refused. One test loads the open-screen packet class with client classes hidden.
 */
package com.jalnorex.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.jalnorex.TestWorld;
import com.jalnorex.affix.WeaponAffix;
import com.jalnorex.capability.CapabilityHandler;
import com.jalnorex.capability.WeaponLevelCapability;
import com.jalnorex.equipment.DuskNetwork;
import com.jalnorex.equipment.EquipmentAffix;
import com.jalnorex.equipment.EquipmentCapabilityHandler;
import com.jalnorex.equipment.EquipmentLevelCapability;
import com.jalnorex.item.AffixOrbItem;
import com.jalnorex.item.ModItems;
import com.jalnorex.item.OpenSacredOrbSelectPacket;
import com.jalnorex.item.SacredOrbItem;
import com.jalnorex.item.SacredOrbSelectPacket;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class OrbsTest {
    private final TestWorld world = TestWorld.create();
    private final Minecraft mc = Minecraft.getInstance();

    @AfterEach
    void closeScreen() {
        mc.setScreen(null);
    }

    /** Right-click with the main hand's stack, the other hand holding {@code other}. */
    private ItemStack use(ItemStack main, ItemStack other) {
        world.player.setItemInHand(InteractionHand.MAIN_HAND, main);
        world.player.setItemInHand(InteractionHand.OFF_HAND, other);
        // The main-hand item is read back afterwards, since using an orb may replace the stack in
        // the hand rather than only change it.
        world.player.gameMode.useItem(world.player, world.level, main, InteractionHand.MAIN_HAND);
        return world.player.getMainHandItem();
    }

    private static CompoundTag orb(ItemStack s) {
        // A stack without custom data gives an empty tag, which is how an undrawn orb is
        // recognised.
        return s.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    /**
     * Drawn orbs are built directly from a kind, "weapon" or "equipment", and the enum constant's
     * name, so tests pick the affix and value instead of depending on a random draw.
     */
    private static ItemStack weaponOrb(WeaponAffix a, double v) { return AffixOrbItem.createDrawnOrb("weapon", a.name(), v); }
    private static ItemStack armourOrb(EquipmentAffix a, int v) { return AffixOrbItem.createDrawnOrb("equipment", a.name(), v); }

    /**
     * Replaces the chestplate's affixes with exactly the given map.
     */
    private static ItemStack armour(Map<EquipmentAffix, Integer> affixes) {
        ItemStack s = new ItemStack(Items.IRON_CHESTPLATE);
        equipment(s).getAffixes().clear();
        equipment(s).getAffixes().putAll(affixes);
        return s;
    }

    private static EquipmentLevelCapability equipment(ItemStack s) {
        return s.getCapability(EquipmentCapabilityHandler.EQUIPMENT_LEVEL_CAPABILITY).resolve().orElseThrow();
    }

    private static WeaponLevelCapability weapon(ItemStack s) {
        return s.getCapability(CapabilityHandler.WEAPON_LEVEL_CAPABILITY).resolve().orElseThrow();
    }

    /**
     * Searches every system message received so far, so text from an earlier step of the same test
     * also matches.
     */
    private boolean told(String fragment) {
        return world.player.getSystemMessages().stream().anyMatch(c -> c.getString().contains(fragment));
    }

    // ---- affix orb ----

    @Test
    void affixOrbDrawsAnAffixWhenTheOtherHandIsEmpty() {
        // A stack of three is used so the split can be checked: one drawn orb stays in the hand.
        ItemStack held = use(new ItemStack(ModItems.AFFIX_ORB.get(), 3), ItemStack.EMPTY);
        CompoundTag tag = orb(held);
        assertEquals(1, held.getCount());
        String kind = tag.getString("OrbKind");
        // valueOf throws for an unknown name, so this asserts the stored affix is a real constant
        // of the kind it names.
        assertTrue(kind.equals("weapon") ? WeaponAffix.valueOf(tag.getString("OrbAffix")) != null
                : EquipmentAffix.valueOf(tag.getString("OrbAffix")) != null);
        assertTrue(tag.getDouble("OrbValue") > 0);
        // The two others come back undrawn, and the drawn orb cannot be drawn again.
        ItemStack rest = world.player.getInventory().items.stream().filter(s -> s.getCount() == 2).findFirst().orElseThrow();
        assertTrue(rest.is(ModItems.AFFIX_ORB.get()) && orb(rest).isEmpty());
        // Using the drawn orb again with an empty off hand must keep its tag unchanged and send
        // the refusal message.
        use(held, ItemStack.EMPTY);
        assertEquals(tag, orb(world.player.getMainHandItem()));
        assertTrue(told("不可重复抽取"));
    }

    @Test
    void affixOrbMergesIntoAMatchingOrb() {
        ItemStack other = weaponOrb(WeaponAffix.LUCK, 0.25);
        ItemStack held = use(weaponOrb(WeaponAffix.LUCK, 0.5), other);
        // Values add, 0.5 + 0.25 = 0.75, and the consumed off-hand orb leaves that hand empty.
        assertEquals(0.75, orb(held).getDouble("OrbValue"), 1e-9);
        assertTrue(world.player.getOffhandItem().isEmpty());
    }

    @Test
    void affixOrbAppliesToArmourAndWeapons() {
        ItemStack chest = armour(Map.of(EquipmentAffix.VITALITY, 1));
        // The chestplate starts with VITALITY 1; HARDENING is new, so it is added with the orb's
        // value of 2.
        assertTrue(use(armourOrb(EquipmentAffix.HARDENING, 2), chest).isEmpty(), "the orb is used");
        assertEquals(2, equipment(chest).getAffixes().get(EquipmentAffix.HARDENING));
        // A VITALITY orb on armour that already has VITALITY adds to it: 1 + 3 = 4.
        use(armourOrb(EquipmentAffix.VITALITY, 3), chest);
        assertEquals(4, equipment(chest).getAffixes().get(EquipmentAffix.VITALITY), "an owned affix is strengthened");

        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        weapon(sword).getAffixes().clear();
        weapon(sword).getAffixes().put(WeaponAffix.LUCK, 0.25);
        // The sword's affixes are set by hand so the sum is known: 0.25 + 0.5 = 0.75.
        assertTrue(use(weaponOrb(WeaponAffix.LUCK, 0.5), sword).isEmpty());
        assertEquals(0.75, weapon(sword).getAffixes().get(WeaponAffix.LUCK), 1e-9);
        // An affix the sword lacks is added, here a melee one on a diamond sword.
        use(weaponOrb(WeaponAffix.SWEEPING, 0.5), sword);
        assertTrue(weapon(sword).getAffixes().containsKey(WeaponAffix.SWEEPING));
    }

    @Test
    void affixOrbRefusalsKeepTheOrbAndTheTarget() {
        // Merging needs the same kind and affix, and two drawn orbs.
        ItemStack other = weaponOrb(WeaponAffix.LOOTING, 1.0);
        // A LOOTING orb in the other hand doesn't match LUCK, so the held orb keeps 0.5 and the
        // other orb is not used.
        assertEquals(0.5, orb(use(weaponOrb(WeaponAffix.LUCK, 0.5), other)).getDouble("OrbValue"), 1e-9);
        assertEquals(1, other.getCount());
        assertTrue(told("相同类型、相同词条"));
        // An undrawn orb in the other hand can't take part in a merge.
        use(weaponOrb(WeaponAffix.LUCK, 0.5), new ItemStack(ModItems.AFFIX_ORB.get()));
        assertTrue(told("都需要先抽取词条"));

        // A new affix on full armour, and a weapon orb on armour.
        Map<EquipmentAffix, Integer> nine = new java.util.EnumMap<>(EquipmentAffix.class);
        // Nine distinct affixes other than HARDENING, each at 1, make the armour full, so a
        // HARDENING orb would be a tenth new affix.
        for (EquipmentAffix a : EquipmentAffix.values()) if (nine.size() < 9 && a != EquipmentAffix.HARDENING) nine.put(a, 1);
        ItemStack full = armour(nine);
        assertEquals(1, use(armourOrb(EquipmentAffix.HARDENING, 1), full).getCount());
        assertTrue(told("词条已满"));
        assertEquals(1, use(weaponOrb(WeaponAffix.LUCK, 0.5), full).getCount());
        // The affix map is unchanged after both refusals.
        assertEquals(nine, equipment(full).getAffixes());

        // A melee-only affix on a bow, and an armour orb on a weapon.
        ItemStack bow = new ItemStack(Items.BOW);
        weapon(bow).getAffixes().clear();
        // SWEEPING is refused on a bow because the bow counts as a ranged weapon.
        assertEquals(1, use(weaponOrb(WeaponAffix.SWEEPING, 0.5), bow).getCount());
        assertTrue(told("不适用于远程武器"));
        assertEquals(1, use(armourOrb(EquipmentAffix.VITALITY, 1), bow).getCount());
        // Neither refused orb left anything on the bow.
        assertTrue(weapon(bow).getAffixes().isEmpty());

        // Anything else in the other hand.
        assertEquals(1, use(weaponOrb(WeaponAffix.LUCK, 0.5), new ItemStack(Items.STICK)).getCount());
    }

    // ---- sacred orb ----

    @Test
    void sacredOrbOpensThePoolAndTurnsIntoTheChosenAffixOrb() {
        // One sacred orb in the main hand and an empty off hand; the use must open the selection
        // screen on the client.
        use(new ItemStack(ModItems.SACRED_ORB.get()), ItemStack.EMPTY);
        SacredOrbSelectScreen screen = assertInstanceOf(SacredOrbSelectScreen.class, mc.screen);
        // The expected count comes from SacredOrbItem.buildEntries(), so the total the screen
        // shows must match it.
        int pool = SacredOrbItem.buildEntries().size();
        assertTrue(mc.renderFrame(0).contains("共 " + pool + " 个词条"));
        assertEquals(1, mc.renderFrame(0).backgrounds(), "the background is drawn once a frame");

        WeaponAffix first = WeaponAffix.values()[0];
        // Weapon entries carry a weapon prefix before the affix's display name; choosing one and
        // confirming must close the screen and leave an affix orb in the hand.
        screen.findButtons("武器·" + first.getName()).get(0).onPress();
        screen.findButtons("确认生成").get(0).onPress();
        assertNull(mc.screen);
        ItemStack held = world.player.getMainHandItem();
        assertTrue(held.is(ModItems.AFFIX_ORB.get()));
        assertEquals("weapon", orb(held).getString("OrbKind"));
        assertEquals(first.name(), orb(held).getString("OrbAffix"));
    }

    @Test
    void theOpenPacketLoadsOnADedicatedServerWithoutClientClasses() throws Exception {
        // The loader sees only the location of the compiled mod classes, with the platform loader
        // as parent, and refuses any name under net.minecraft.client. Class.forName with
        // initialize set to true also runs static initialisers, so reaching a client class while
        // loading or initialising the packet class makes this throw.
        URL classes = OpenSacredOrbSelectPacket.class.getProtectionDomain().getCodeSource().getLocation();
        try (URLClassLoader server = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("net.minecraft.client.")) throw new ClassNotFoundException(name);
                return super.loadClass(name, resolve);
            }
        }) {
            assertDoesNotThrow(() -> Class.forName(OpenSacredOrbSelectPacket.class.getName(), true, server));
        }
    }

    @Test
    void sacredOrbRefusesAChoiceOutsideThePool() {
        world.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SACRED_ORB.get(), 2));
        // The choice goes to the server as a packet without the screen, so the server must check
        // it against the pool itself; here the stack of two stays whole.
        DuskNetwork.CHANNEL.send(new SacredOrbSelectPacket("equipment", "ASCENSION"), PacketDistributor.SERVER.noArg());
        assertEquals(2, world.player.getMainHandItem().getCount());
        assertTrue(told("词条无效"));

        // A good choice from a stack of two uses one; the new orb goes to the inventory.
        DuskNetwork.CHANNEL.send(new SacredOrbSelectPacket("equipment", "HARDENING"), PacketDistributor.SERVER.noArg());
        // The stack of two drops to one, and the new orb is found in the inventory by its affix
        // name.
        assertEquals(1, world.player.getMainHandItem().getCount());
        assertTrue(world.player.getInventory().items.stream().anyMatch(s -> "HARDENING".equals(orb(s).getString("OrbAffix"))));

        // No sacred orb in hand: nothing is made.
        world.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // With the hand emptied, the same valid choice must only produce the reminder to hold a
        // sacred orb.
        DuskNetwork.CHANNEL.send(new SacredOrbSelectPacket("equipment", "HARDENING"), PacketDistributor.SERVER.noArg());
        assertTrue(told("请手持神圣宝珠"));
    }
}
