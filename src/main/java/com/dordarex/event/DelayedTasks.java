package com.dordarex.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.TickTask;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Tasks that wait for the server tick they name. A TickTask handed to the server runs at its next
 * chance whatever its tick, so the mod's delayed steps wait here instead.
 */
@Mod.EventBusSubscriber(modid = "dordarex")
public class DelayedTasks {

    private static final List<TickTask> waiting = new ArrayList<>();

    public static void schedule(TickTask task) { waiting.add(task); }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Tasks scheduled by a running task wait for a later tick.
        List<TickTask> due = waiting.stream().filter(t -> t.m_136254_() <= event.getServer().m_129921_()).toList();
        waiting.removeAll(due);
        due.forEach(TickTask::run);
    }
}
