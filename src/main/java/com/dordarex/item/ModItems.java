package com.dordarex.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Every item registers under the "dordarex" namespace, and each name below becomes its registry
 * id.
 */
public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "dordarex");

    // ── Summon Totems (tier-gated, each tier can only be used once) ─────
    // Tier 1 → summons Boss 1     (no prereq)
    // Tier 2 → summons Boss 2     (requires tier 1 to have been used)
    // Tier 3 → summons Boss Final (requires tier 2 to have been used)
    public static final RegistryObject<Item> SUMMON_TOTEM =
            ITEMS.register("summon_totem",
                    SummonTotemItem::new);

    /**
     * All three totems share SummonTotemItem. The tier is worked out by comparing the held item
     * with these three registry objects, so a new tier needs its own entry here and its own checks
     * there.
     */
    public static final RegistryObject<Item> SUMMON_TOTEM_2 =
            ITEMS.register("summon_totem_2",
                    SummonTotemItem::new);

    public static final RegistryObject<Item> SUMMON_TOTEM_3 =
            ITEMS.register("summon_totem_3",
                    SummonTotemItem::new);

    // ── Utility ─────────────────────────────────────────────────────────
    public static final RegistryObject<Item> NULLIFY_TOTEM =
            ITEMS.register("nullify_totem",
                    NullifyTotemItem::new);

    public static final RegistryObject<Item> CIPHER_BOOK =
            ITEMS.register("cipher_book",
                    CipherBookItem::new);
}
