// Stand-in for Forge's LivingDamageEvent: fired when a living entity is about to lose health; the amount can change, cancelling deals nothing.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingDamageEvent extends LivingEvent {
    private float amount;

    /**
     * The source is dropped and there is no setter, unlike Forge's getSource and setAmount.
     */
    public LivingDamageEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
        this.amount = amount;
    }

    public float getAmount() { return amount; }
}
