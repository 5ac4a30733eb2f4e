/*
 * Mod entry point that wires every part of the mod during construction. The constructor hands each
 * deferred register to the mod bus and adds three mod-bus lifecycle listeners. It then registers
 * the gameplay handlers on the Forge bus, some as instances and some as Class objects. Common
 * setup queues network packet registration onto the main thread. Client setup starts
 * AIVisionDaemon. Attribute creation supplies attribute maps for the three custom entity types,
 * the same types ClientSetup gives renderers to.
 */
package com.dordarex;

import com.dordarex.ai.AIVisionDaemon;
import com.dordarex.client.AIChatSoundPacket;
import com.dordarex.client.ChestSlamPacket;
import com.dordarex.client.KeepInventoryPacket;
import com.dordarex.client.NightApproachPacket;
import com.dordarex.client.VisionSnapshotPacket;
import com.dordarex.client.WorldLoadingPacket;
import com.dordarex.entity.AuthorEntity;
import com.dordarex.entity.DordaRexEntity;
import com.dordarex.event.AIBaseSystem;
import com.dordarex.event.AIChatResponder;
import com.dordarex.event.AIJoinMessage;
import com.dordarex.event.AbductionSystem;
import com.dordarex.event.AltarBuilder;
import com.dordarex.event.AmbientHorror;
import com.dordarex.event.CaveZombieSystem;
import com.dordarex.event.ChatEventHandler;
import com.dordarex.event.ChestAmbushSystem;
import com.dordarex.event.DeathGuardianSystem;
import com.dordarex.event.DoppelgangerSystem;
import com.dordarex.event.FalseHopeSystem;
import com.dordarex.event.GiftSystem;
import com.dordarex.event.HallucinationSystem;
import com.dordarex.event.JealousySystem;
import com.dordarex.event.KeepInventoryPromptHandler;
import com.dordarex.event.MiningJumpscareSystem;
import com.dordarex.event.NightApproachSystem;
import com.dordarex.event.NightEventHandler;
import com.dordarex.event.NoSleepHorror;
import com.dordarex.event.PackHuntingSystem;
import com.dordarex.event.RoofStalkerSystem;
import com.dordarex.event.SignMessageSystem;
import com.dordarex.event.SleepHorror;
import com.dordarex.event.StalkerBehavior;
import com.dordarex.event.TorchSnuffSystem;
import com.dordarex.event.WindowWatcherPacket;
import com.dordarex.event.WindowWatcherSystem;
import com.dordarex.event.WorldAnomalies;
import com.dordarex.event.WorldEventHandler;
import com.dordarex.event.WorldTampering;
import com.dordarex.event.WorldTrapSystem;
import com.dordarex.item.ModItems;
import com.dordarex.registry.ModBlocks;
import com.dordarex.registry.ModEntities;
import com.dordarex.registry.ModSounds;
import com.dordarex.world.VoidDimensionLoader;
import com.dordarex.world.VoidMobHandler;
import com.dordarex.world.VoidPortalHandler;
import com.dordarex.world.VoidWorldFeatures;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("dordarex")
public class DordaRex {

    public static final String MOD_ID = "dordarex";
    /**
     * One shared logger named by MOD_ID, used for the lifecycle messages below.
     */
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public DordaRex() {
        // The loading context's mod bus is only obtainable while the mod is being constructed, so
        // every mod-bus registration happens in this constructor.
        var modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Rejestracja Deferred Register
        ModItems.ITEMS.register(modBus);
        // Entity types must be registered through this deferred register before
        // ModEntities.*.get() is called in onEntityAttributeCreation or by ClientSetup's renderer
        // registration; those run later, on mod-bus events.
        ModEntities.ENTITIES.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        // Block items sit in their own register next to BLOCKS, so both must be attached for
        // placed blocks to have inventory items.
        ModBlocks.BLOCK_ITEMS.register(modBus);

        // Listenery na mod bus
        modBus.addListener(this::setup);
        modBus.addListener(this::onEntityAttributeCreation);
        modBus.addListener(this::clientSetup);

        var forgeBus = MinecraftForge.EVENT_BUS;
        forgeBus.register(new WorldEventHandler());
        forgeBus.register(new ChatEventHandler());
        forgeBus.register(new NightEventHandler());
        forgeBus.register(new SleepHorror());
        forgeBus.register(new StalkerBehavior());
        forgeBus.register(new WorldTampering());
        forgeBus.register(new NoSleepHorror());
        forgeBus.register(new AmbientHorror());
        forgeBus.register(new WorldAnomalies());
        // Passing a Class registers only its static @SubscribeEvent methods, while passing an
        // instance (as above) registers that object's instance methods; mixing them up leaves
        // handlers silently unsubscribed.
        forgeBus.register(HallucinationSystem.class);
        forgeBus.register(new VoidPortalHandler());
        forgeBus.register(new VoidMobHandler());
        forgeBus.register(new VoidWorldFeatures());
        forgeBus.register(new VoidDimensionLoader());
        forgeBus.register(new GiftSystem());
        forgeBus.register(AIChatResponder.class);
        forgeBus.register(MiningJumpscareSystem.class);
        forgeBus.register(CaveZombieSystem.class);
        forgeBus.register(AIJoinMessage.class);
        forgeBus.register(new JealousySystem());
        forgeBus.register(new AbductionSystem());
        forgeBus.register(new TorchSnuffSystem());
        forgeBus.register(new WorldTrapSystem());
        forgeBus.register(new AltarBuilder());
        forgeBus.register(new SignMessageSystem());
        forgeBus.register(new WindowWatcherSystem());
        forgeBus.register(new ChestAmbushSystem());
        forgeBus.register(new KeepInventoryPromptHandler());
        forgeBus.register(DeathGuardianSystem.class);
        forgeBus.register(PackHuntingSystem.class);
        forgeBus.register(RoofStalkerSystem.class);
        forgeBus.register(FalseHopeSystem.class);
        forgeBus.register(DoppelgangerSystem.class);
        forgeBus.register(new NightApproachSystem());
        forgeBus.register(new AIBaseSystem());

        LOGGER.info("[DordaRex] Initializing... something is watching.");
    }

    private void setup(final FMLCommonSetupEvent event) {
        // enqueueWork defers each packet registration until after the parallel setup phase and
        // runs it on the main thread. The seven calls are queued in this order.
        event.enqueueWork(WindowWatcherPacket::register);
        event.enqueueWork(ChestSlamPacket::register);
        event.enqueueWork(KeepInventoryPacket::register);
        event.enqueueWork(WorldLoadingPacket::register);
        event.enqueueWork(AIChatSoundPacket::register);
        event.enqueueWork(VisionSnapshotPacket::register);
        event.enqueueWork(NightApproachPacket::register);
        LOGGER.info("[DordaRex] Setup complete.");
    }

    private void clientSetup(final FMLClientSetupEvent event) {
        // The nested supplier keeps AIVisionDaemon from being loaded unless the dist is CLIENT.
        // This is a second guard on top of FMLClientSetupEvent only firing on clients.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            AIVisionDaemon.start();
            LOGGER.info("[DordaRex] AIVisionDaemon started on client.");
        });
    }

    private void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        // DORDAREX_PREVIEW receives the same attribute set as DORDAREX; each put builds its own
        // map from a fresh createAttributes() builder via m_22265_().
        event.put(ModEntities.DORDAREX.get(), DordaRexEntity.createAttributes().m_22265_());
        event.put(ModEntities.DORDAREX_PREVIEW.get(), DordaRexEntity.createAttributes().m_22265_());
        event.put(ModEntities.AUTHOR.get(), AuthorEntity.createAttributes().m_22265_());
    }
}
