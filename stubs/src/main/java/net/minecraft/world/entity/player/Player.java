// Stand-in of Minecraft for building and running BlockDiff here; not the real code.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private boolean creative;
    /** The chat the player sees, and the last action bar line. */
    public final List<Component> chat = new ArrayList<>();
    public Component actionBar;

    protected Player(Level level) {
        super(level);
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return inventory.f_35974_.get(inventory.selected);
    }

    public void m_5661_(Component message, boolean onActionBar) {
        if (onActionBar) actionBar = message;
        else chat.add(message);
    }

    public boolean m_7500_() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    public FoodData m_36324_() {
        return foodData;
    }

    public Inventory m_150109_() {
        return inventory;
    }
}
