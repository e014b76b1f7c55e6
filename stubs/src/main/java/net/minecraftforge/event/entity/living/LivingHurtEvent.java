// Stand-in of Forge for building and running BlockDiff here; not the real code.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class LivingHurtEvent extends Event {
    private final LivingEntity entity;

    /**
     * The damage amount is dropped in this stub; Forge's event keeps it for getAmount and
     * setAmount.
     */
    public LivingHurtEvent(LivingEntity entity, float amount) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
