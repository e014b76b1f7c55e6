// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level) {
        super(level);
    }

    public abstract ItemStack m_21120_(InteractionHand hand);

    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    /**
     * Only posts the event; no health is lost, unlike the game's hurt.
     */
    public void hurt(float amount) {
        MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this, amount));
    }
}
