// Stand-in for Minecraft's AnvilMenu (host part): two inputs and an output; with both inputs set it fires Forge's AnvilUpdateEvent and shows the event's output and cost; taking the output fires AnvilRepairEvent.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;

public class AnvilMenu extends AbstractContainerMenu {
    public static final int INPUT_SLOT = 0, ADDITIONAL_SLOT = 1, RESULT_SLOT = 2;
    private static final int INV_START = 3, INV_END = 39;

    protected final ContainerLevelAccess access;
    protected final Player player;
    protected final ResultContainer resultSlots = new ResultContainer();
    protected final SimpleContainer inputSlots = new SimpleContainer(2) {
        @Override public void setChanged() {
            super.setChanged();
            AnvilMenu.this.slotsChanged(this);
        }
    };
    private final DataSlot cost = DataSlot.standalone();
    public int repairItemCountCost;

    public AnvilMenu(int id, Inventory inventory) { this(id, inventory, ContainerLevelAccess.NULL); }

    public AnvilMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(MenuType.ANVIL, id);
        this.access = access;
        this.player = inventory.player;
        addSlot(new Slot(inputSlots, 0, 27, 47));
        addSlot(new Slot(inputSlots, 1, 76, 47));
        addSlot(new Slot(resultSlots, 2, 134, 47) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
            @Override public boolean mayPickup(Player p) { return AnvilMenu.this.mayPickup(p, hasItem()); }
            @Override public void onTake(Player p, ItemStack stack) { AnvilMenu.this.onTake(p, stack); }
        });
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        addDataSlot(cost);
    }

    public int getCost() { return cost.get(); }

    protected boolean mayPickup(Player p, boolean hasItem) { return (p.getAbilities().instabuild || p.experienceLevel >= cost.get()) && cost.get() > 0; }

    protected void onTake(Player p, ItemStack stack) {
        if (!p.getAbilities().instabuild) p.giveExperienceLevels(-cost.get());
        // Takes no break chance from the event and never damages the anvil, unlike the game, which
        // rolls the event's break chance to degrade or destroy it.
        MinecraftForge.EVENT_BUS.post(new AnvilRepairEvent(p, inputSlots.getItem(0), inputSlots.getItem(1)));
        if (repairItemCountCost > 0) {
            ItemStack right = inputSlots.getItem(1);
            if (!right.isEmpty() && right.getCount() > repairItemCountCost) {
                right.shrink(repairItemCountCost);
                inputSlots.setItem(1, right);
            } else {
                inputSlots.setItem(1, ItemStack.EMPTY);
            }
        } else {
            inputSlots.setItem(1, ItemStack.EMPTY);
        }
        cost.set(0);
        inputSlots.setItem(0, ItemStack.EMPTY);
    }

    @Override public void slotsChanged(Container container) {
        super.slotsChanged(container);
        if (container == inputSlots) createResult();
    }

    /** Fires AnvilUpdateEvent when both inputs are set; shows its output, or nothing if it set none. */
    public void createResult() {
        ItemStack left = inputSlots.getItem(0);
        ItemStack right = inputSlots.getItem(1);
        repairItemCountCost = 0;
        cost.set(0);
        resultSlots.setItem(0, ItemStack.EMPTY);
        if (left.isEmpty() || right.isEmpty()) {
            broadcastChanges();
            return;
        }
        AnvilUpdateEvent event = new AnvilUpdateEvent(left, right, null, 0L, player);
        // Only the event's output is shown; when the event is not cancelled and no handler sets an
        // output, the game works out the repair or enchant merge and its cost itself.
        if (!MinecraftForge.EVENT_BUS.post(event) && !event.getOutput().isEmpty()) {
            resultSlots.setItem(0, event.getOutput());
            cost.set((int) event.getCost());
            repairItemCountCost = event.getMaterialCost();
        }
        broadcastChanges();
    }

    /**
     * Always true; the game closes the menu once the block is no longer an anvil or the player is
     * too far away.
     */
    @Override public boolean stillValid(Player p) { return true; }

    @Override public void removed(Player p) {
        super.removed(p);
        // As in the game, inputs go back only for an anvil placed in a level (not for ContainerLevelAccess.NULL).
        access.execute((level, pos) -> clearContainer(p, inputSlots));
    }

    @Override public ItemStack quickMoveStack(Player p, int index) {
        ItemStack out = ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (slot.hasItem()) {
            ItemStack s = slot.getItem();
            out = s.copy();
            if (index == RESULT_SLOT) {
                if (!moveItemStackTo(s, INV_START, INV_END, true)) return ItemStack.EMPTY;
                slot.onQuickCraft(s, out);
            } else if (index == INPUT_SLOT || index == ADDITIONAL_SLOT) {
                if (!moveItemStackTo(s, INV_START, INV_END, false)) return ItemStack.EMPTY;
            } else if (!moveItemStackTo(s, INPUT_SLOT, RESULT_SLOT, false)) {
                return ItemStack.EMPTY;
            }
            if (s.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
            else slot.setChanged();
            if (s.getCount() == out.getCount()) return ItemStack.EMPTY;
            slot.onTake(p, s);
        }
        return out;
    }
}
