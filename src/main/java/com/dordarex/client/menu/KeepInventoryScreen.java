/*
 * Asks the player a yes/no question over a translucent overlay, sends the chosen answer through
 * KeepInventoryPacket.sendAnswer, then closes itself. Setup places the two buttons just below the
 * screen centre, and each one is bound to answer with true or false. Rendering draws the title and
 * two body lines from ModLanguage above the buttons before the base class draws the buttons.
 */
package com.dordarex.client.menu;

import com.dordarex.client.KeepInventoryPacket;
import com.dordarex.lang.ModLanguage;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class KeepInventoryScreen extends Screen {

    public KeepInventoryScreen() {
        super(Component.m_237113_("DordaRex"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        // YES button
        this.m_142416_(Button.m_253074_(
                Component.m_237113_(ModLanguage.get("keepinv.yes")),
                btn -> answer(true))
            .m_252794_(cx - 120, cy + 10).m_253046_(240, 22).m_253136_());

        // NO button
        this.m_142416_(Button.m_253074_(
                Component.m_237113_(ModLanguage.get("keepinv.no")),
                btn -> answer(false))
            .m_252794_(cx - 120, cy + 38).m_253046_(240, 22).m_253136_());
    }

    /**
     * Both buttons end up here. The answer is sent first, and only then is the screen closed with
     * m_7379_.
     */
    private void answer(boolean enable) {
        KeepInventoryPacket.sendAnswer(enable);
        this.m_7379_(); // close screen → return to in-game
    }

    @Override
    public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        // Semi-transparent dark overlay (let world show through)
        gui.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xB0000000);

        int cx = this.f_96543_ / 2;
        int cy = this.f_96544_ / 2;

        // Title
        gui.m_280137_(this.f_96547_,
                ModLanguage.get("keepinv.title"), cx, cy - 60, 0xFFFFFF);
        // Body
        gui.m_280137_(this.f_96547_,
                ModLanguage.get("keepinv.line1"), cx, cy - 38, 0xCCCCCC);
        gui.m_280137_(this.f_96547_,
                ModLanguage.get("keepinv.line2"), cx, cy - 22, 0xCCCCCC);

        // Called last so the buttons added in setup are painted over the overlay and the text.
        super.m_88315_(gui, mouseX, mouseY, partialTick);
    }

    @Override public boolean m_7043_()        { return false; }
    @Override public boolean m_6913_()        { return false; } // don't pause the game
}
