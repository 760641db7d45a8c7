// Stand-in for Minecraft's BlockBehaviour: block properties and the per-state behaviour (block, air, solid, use).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    /** Right-click on the block with an empty hand (or when the held item does nothing). */
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }

    /**
     * Only these five settings are kept, while the game's Properties also holds sound, friction,
     * light emission, map colour and more.
     */
    public static class Properties {
        boolean isAir;
        boolean canOcclude = true;
        float destroyTime;
        float explosionResistance;
        boolean requiresCorrectTool;

        public static Properties of() { return new Properties(); }
        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties p = new Properties(), o = block.properties;
            p.isAir = o.isAir; p.canOcclude = o.canOcclude; p.destroyTime = o.destroyTime;
            p.explosionResistance = o.explosionResistance; p.requiresCorrectTool = o.requiresCorrectTool;
            return p;
        }
        public Properties air() { isAir = true; canOcclude = false; return this; }
        public Properties noOcclusion() { canOcclude = false; return this; }
        public Properties strength(float destroy, float resist) { destroyTime = destroy; explosionResistance = resist; return this; }
        public Properties strength(float both) { return strength(both, both); }
        public Properties requiresCorrectToolForDrops() { requiresCorrectTool = true; return this; }
    }

    public abstract static class BlockStateBase {
        private final Block owner;
        protected BlockStateBase(Block owner) { this.owner = owner; }

        public boolean isAir() { return owner.properties().isAir; }
        public boolean is(Block block) { return owner == block; }
        public boolean canOcclude() { return owner.properties().canOcclude; }
        /**
         * Solid rendering follows only the air and occlusion flags here, while the game checks
         * whether the state's occlusion shape fills the whole block.
         */
        public boolean isSolidRender(BlockGetter level, BlockPos pos) { return !isAir() && canOcclude(); }
        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
            return owner.useWithoutItem((BlockState) this, level, hit.getBlockPos(), player, hit);
        }
        @Override public String toString() { return "Block{" + owner + "}"; }
    }
}
