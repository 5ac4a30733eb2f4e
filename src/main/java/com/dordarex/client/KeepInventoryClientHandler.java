package com.dordarex.client;

import com.dordarex.client.menu.KeepInventoryScreen;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 클라이언트 측 keepInventory 프롬프트 처리.
 * KeepInventoryPacket.PromptMsg 수신 시 GUI 열기.
 */
@Mod.EventBusSubscriber(modid = "dordarex", value = Dist.CLIENT)
public class KeepInventoryClientHandler {

    private static volatile boolean pendingOpen = false;
    private static int waitTicks = 0;
    private static final int MAX_WAIT_TICKS = 200; // 10초 timeout — 다른 화면이 계속 열려 있으면 취소

    /** PromptMsg 핸들러에서 호출 */
    public static void openPrompt() {
        pendingOpen = true;
        waitTicks = 0;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!pendingOpen) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (mc.f_91080_ != null) {
            // 화면이 열려있으면 대기 — GUI 중첩 방지
            if (++waitTicks > MAX_WAIT_TICKS) {
                pendingOpen = false; // timeout — 플래그 해제
            }
            return;
        }
        pendingOpen = false;
        mc.m_91152_(new KeepInventoryScreen());
    }
}
