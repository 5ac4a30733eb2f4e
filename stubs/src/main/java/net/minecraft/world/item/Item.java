// Stand-in for Minecraft 1.20.1: an item type. Its id is set when it is registered.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final int maxStackSize;
    private ResourceLocation id;

    public Item(Properties properties) { this.maxStackSize = properties.maxStackSize; }

    /** Right-click with the item in hand. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** Right-click on a block; PASS goes on to the right-click in the air. */
    public InteractionResult m_6225_(UseOnContext ctx) { return InteractionResult.PASS; }

    public boolean m_5812_(ItemStack stack) { return false; }
    public int m_41459_() { return maxStackSize; }

    public ResourceLocation id() { return id == null ? new ResourceLocation("unregistered", getClass().getSimpleName().toLowerCase()) : id; }
    public void setId(ResourceLocation id) { this.id = id; }

    @Override public Item m_5456_() { return this; }
    @Override public String toString() { return id().toString(); }

    public static class Properties {
        int maxStackSize = 64;
        public Properties m_41487_(int max) { this.maxStackSize = max; return this; }
    }
}
