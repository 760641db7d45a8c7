// Stand-in for Minecraft's AbstractContainerMenu: slots, data slots, the carried stack, the game's click and move rules, sync to a linked client menu, and the block-reach validity check.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final NonNullList<Slot> slots = NonNullList.create();
    private final NonNullList<ItemStack> remoteSlots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final List<Integer> remoteDataSlots = new ArrayList<>();
    @Nullable private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;
    private ItemStack remoteCarried = ItemStack.EMPTY;
    private int stateId;
    private AbstractContainerMenu linkedClient;

    /**
     * The containerId is dropped here; the game's menu keeps it to match client packets to this
     * menu.
     */
    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);
    public abstract boolean stillValid(Player player);

    /** Valid while the block at the access's position is still that block and the player is within 8 blocks of it; always valid without a position. */
    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && player.distanceToSqr(Vec3.atCenterOf(pos)) <= 64.0).orElse(true);
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        remoteSlots.add(ItemStack.EMPTY);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        remoteDataSlots.add(0);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { this.carried = stack; }
    public int incrementStateId() { stateId = (stateId + 1) & 32767; return stateId; }

    // ---- client sync ----
    /** Links the client-side copy of this menu; it receives every slot and data slot now and on each broadcastChanges. */
    public void linkClient(AbstractContainerMenu client) {
        this.linkedClient = client;
        sendAllDataToRemote();
    }

    public void sendAllDataToRemote() {
        for (int i = 0; i < slots.size(); i++) remoteSlots.set(i, slots.get(i).getItem().copy());
        for (int i = 0; i < dataSlots.size(); i++) remoteDataSlots.set(i, dataSlots.get(i).get());
        remoteCarried = carried.copy();
        if (linkedClient == null) return;
        List<ItemStack> copies = new ArrayList<>();
        for (ItemStack s : remoteSlots) copies.add(s.copy());
        linkedClient.initializeContents(incrementStateId(), copies, carried.copy());
        for (int i = 0; i < dataSlots.size(); i++) linkedClient.setData(i, dataSlots.get(i).get());
    }

    /**
     * No ContainerListener hears of changes here, unlike the game's menu, which notifies its slot
     * listeners.
     */
    public void broadcastChanges() {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack cur = slots.get(i).getItem();
            if (!ItemStack.matches(remoteSlots.get(i), cur)) {
                remoteSlots.set(i, cur.copy());
                if (linkedClient != null) linkedClient.setItem(i, stateId, cur.copy());
            }
        }
        for (int i = 0; i < dataSlots.size(); i++) {
            int v = dataSlots.get(i).get();
            if (remoteDataSlots.get(i) != v) {
                remoteDataSlots.set(i, v);
                if (linkedClient != null) linkedClient.setData(i, v);
            }
        }
        if (!ItemStack.matches(remoteCarried, carried)) {
            remoteCarried = carried.copy();
            if (linkedClient != null) linkedClient.setCarried(carried.copy());
        }
    }

    public void setItem(int slot, int stateId, ItemStack stack) {
        getSlot(slot).set(stack);
        this.stateId = stateId;
    }

    public void initializeContents(int stateId, List<ItemStack> items, ItemStack carried) {
        for (int i = 0; i < items.size(); i++) getSlot(i).set(items.get(i));
        this.carried = carried;
        this.stateId = stateId;
    }

    public void setData(int id, int value) { dataSlots.get(id).set(value); }

    public void slotsChanged(Container container) { broadcastChanges(); }

    // ---- clicks ----
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // QUICK_CRAFT drags and PICKUP_ALL double clicks do nothing here. The game's menu handles
        // both, and lets the carried and slot items override a click first.
        if ((type == ClickType.PICKUP || type == ClickType.QUICK_MOVE) && (button == 0 || button == 1)) {
            boolean primary = button == 0;
            if (slotId == SLOT_CLICKED_OUTSIDE) {
                if (!carried.isEmpty()) {
                    if (primary) { player.drop(carried, true); carried = ItemStack.EMPTY; }
                    else player.drop(carried.split(1), true);
                }
            } else if (type == ClickType.QUICK_MOVE) {
                if (slotId < 0) return;
                Slot slot = slots.get(slotId);
                if (!slot.mayPickup(player)) return;
                ItemStack moved = quickMoveStack(player, slotId);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
            } else {
                if (slotId < 0) return;
                Slot slot = slots.get(slotId);
                ItemStack inSlot = slot.getItem();
                ItemStack held = getCarried();
                if (inSlot.isEmpty()) {
                    if (!held.isEmpty()) setCarried(slot.safeInsert(held, primary ? held.getCount() : 1));
                } else if (slot.mayPickup(player)) {
                    if (held.isEmpty()) {
                        int n = primary ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                        Optional<ItemStack> taken = slot.tryRemove(n, Integer.MAX_VALUE, player);
                        taken.ifPresent(s -> { setCarried(s); slot.onTake(player, s); });
                    } else if (slot.mayPlace(held)) {
                        if (ItemStack.isSameItemSameComponents(inSlot, held)) {
                            setCarried(slot.safeInsert(held, primary ? held.getCount() : 1));
                        } else if (held.getCount() <= slot.getMaxStackSize(held)) {
                            setCarried(inSlot);
                            slot.setByPlayer(held);
                        }
                    } else if (ItemStack.isSameItemSameComponents(inSlot, held)) {
                        Optional<ItemStack> taken = slot.tryRemove(inSlot.getCount(), held.getMaxStackSize() - held.getCount(), player);
                        taken.ifPresent(s -> { held.grow(s.getCount()); slot.onTake(player, s); });
                    }
                }
                slot.setChanged();
            }
        } else if (type == ClickType.SWAP && slotId >= 0 && (button >= 0 && button < 9 || button == 40)) {
            Slot slot = slots.get(slotId);
            var inv = player.getInventory();
            ItemStack fromInv = inv.getItem(button);
            ItemStack inSlot = slot.getItem();
            if (!fromInv.isEmpty() || !inSlot.isEmpty()) {
                if (fromInv.isEmpty()) {
                    if (slot.mayPickup(player)) {
                        inv.setItem(button, inSlot);
                        slot.setByPlayer(ItemStack.EMPTY);
                        slot.onTake(player, inSlot);
                    }
                } else if (inSlot.isEmpty()) {
                    if (slot.mayPlace(fromInv)) {
                        int max = slot.getMaxStackSize(fromInv);
                        if (fromInv.getCount() > max) slot.setByPlayer(fromInv.split(max));
                        else { inv.setItem(button, ItemStack.EMPTY); slot.setByPlayer(fromInv); }
                    }
                } else if (slot.mayPickup(player) && slot.mayPlace(fromInv)) {
                    int max = slot.getMaxStackSize(fromInv);
                    // A hotbar stack larger than the slot allows leaves both unchanged here. The
                    // game's menu places what fits, then puts the slot's old stack into the
                    // inventory or drops it.
                    if (fromInv.getCount() <= max) {
                        inv.setItem(button, inSlot);
                        slot.setByPlayer(fromInv);
                        slot.onTake(player, inSlot);
                    }
                }
            }
        } else if (type == ClickType.THROW && carried.isEmpty() && slotId >= 0) {
            Slot slot = slots.get(slotId);
            int n = button == 0 ? 1 : slot.getItem().getCount();
            ItemStack thrown = slot.safeTake(n, Integer.MAX_VALUE, player);
            if (!thrown.isEmpty()) player.drop(thrown, true);
        } else if (type == ClickType.CLONE && player.getAbilities().instabuild && carried.isEmpty() && slotId >= 0) {
            Slot slot = slots.get(slotId);
            if (slot.hasItem()) setCarried(slot.getItem().copyWithCount(slot.getItem().getMaxStackSize()));
        }
    }

    /** Moves the stack into slots [start, end): first merging with equal stacks, then into the first empty slot that takes it. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.isStackable()) {
            while (!stack.isEmpty() && (reverse ? i >= start : i < end)) {
                Slot slot = slots.get(i);
                ItemStack cur = slot.getItem();
                if (!cur.isEmpty() && ItemStack.isSameItemSameComponents(stack, cur)) {
                    int total = cur.getCount() + stack.getCount();
                    int max = slot.getMaxStackSize(cur);
                    if (total <= max) {
                        stack.setCount(0);
                        cur.setCount(total);
                        slot.setChanged();
                        moved = true;
                    } else if (cur.getCount() < max) {
                        stack.shrink(max - cur.getCount());
                        cur.setCount(max);
                        slot.setChanged();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.isEmpty()) {
            i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    int max = slot.getMaxStackSize(stack);
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
                    slot.setChanged();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }

    // ---- closing ----
    public void removed(Player player) {
        // Runs for any player here. The game's menu acts only for server players, and drops the
        // carried stack instead when the player is dead or disconnected.
        if (!carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }

    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack s = container.removeItemNoUpdate(i);
            // Always returned to the inventory here; the game's menu drops these stacks when the
            // player is dead or disconnected.
            if (!s.isEmpty()) player.getInventory().placeItemBackInInventory(s);
        }
    }
}
