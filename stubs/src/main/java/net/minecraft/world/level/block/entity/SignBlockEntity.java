// Stand-in for Minecraft 1.20.1: the text on a sign's front, saved and loaded as the game's
// "front_text" tag.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private final Component[] lines = {Component.m_237119_(), Component.m_237119_(), Component.m_237119_(), Component.m_237119_()};
    private boolean glowing;

    public SignBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

    public Component line(int i) { return lines[i]; }

    /**
     * Reads only the front text; the game's sign also loads back_text and is_waxed.
     */
    @Override public void m_142466_(CompoundTag tag) {
        if (!tag.m_128441_("front_text")) return;
        CompoundTag front = tag.m_128469_("front_text");
        ListTag msgs = front.m_128437_("messages", 8);
        for (int i = 0; i < 4; i++) lines[i] = i < msgs.size() ? Component.Serializer.m_130701_(msgs.m_128778_(i)) : Component.m_237119_();
        glowing = front.m_128471_("has_glowing_text");
    }

    /**
     * Writes no colour, which the game's front text also saves.
     */
    @Override protected void m_183515_(CompoundTag tag) {
        CompoundTag front = new CompoundTag();
        ListTag msgs = new ListTag();
        for (Component c : lines) msgs.add(StringTag.m_129297_(Component.Serializer.m_130703_(c)));
        front.m_128365_("messages", msgs);
        front.m_128379_("has_glowing_text", glowing);
        tag.m_128365_("front_text", front);
    }
}
