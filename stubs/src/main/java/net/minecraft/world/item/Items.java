// Stand-in for Minecraft 1.20.1: the vanilla items the mod names, with ids from their field names
// (the written book's id is the one the code shows).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public final class Items {
    private static Item reg(String name, Item item) { item.setId(new ResourceLocation("minecraft", name)); return item; }
    /**
     * Each item but the written book is a plain Item stacking to 64 with its field name as id; the
     * game gives each its registered id, class and stack size.
     */
    private static Item of(String name) { return reg(name, new Item(new Item.Properties())); }

    public static final Item f_41852_ = of("air");
    public static final Item f_42615_ = reg("written_book", new WrittenBookItem(new Item.Properties().m_41487_(16)));
    public static final Item f_220211_ = of("f_220211_");
    public static final Item f_220224_ = of("f_220224_");
    public static final Item f_41837_ = of("f_41837_");
    public static final Item f_41951_ = of("f_41951_");
    public static final Item f_41999_ = of("f_41999_");
    public static final Item f_42000_ = of("f_42000_");
    public static final Item f_42049_ = of("f_42049_");
    public static final Item f_42065_ = of("f_42065_");
    public static final Item f_42383_ = of("f_42383_");
    public static final Item f_42385_ = of("f_42385_");
    public static final Item f_42388_ = of("f_42388_");
    public static final Item f_42406_ = of("f_42406_");
    public static final Item f_42409_ = of("f_42409_");
    public static final Item f_42410_ = of("f_42410_");
    public static final Item f_42413_ = of("f_42413_");
    public static final Item f_42414_ = of("f_42414_");
    public static final Item f_42415_ = of("f_42415_");
    public static final Item f_42418_ = of("f_42418_");
    public static final Item f_42436_ = of("f_42436_");
    public static final Item f_42437_ = of("f_42437_");
    public static final Item f_42468_ = of("f_42468_");
    public static final Item f_42484_ = of("f_42484_");
    public static final Item f_42500_ = of("f_42500_");
    public static final Item f_42516_ = of("f_42516_");
    public static final Item f_42522_ = of("f_42522_");
    public static final Item f_42524_ = of("f_42524_");
    public static final Item f_42526_ = of("f_42526_");
    public static final Item f_42545_ = of("f_42545_");
    public static final Item f_42576_ = of("f_42576_");
    public static final Item f_42580_ = of("f_42580_");
    public static final Item f_42583_ = of("f_42583_");
    public static final Item f_42584_ = of("f_42584_");
    public static final Item f_42588_ = of("f_42588_");
    public static final Item f_42589_ = of("f_42589_");
    public static final Item f_42591_ = of("f_42591_");
    public static final Item f_42592_ = of("f_42592_");
    public static final Item f_42678_ = of("f_42678_");
    public static final Item f_42681_ = of("f_42681_");
    public static final Item f_42686_ = of("f_42686_");
    public static final Item f_42729_ = of("f_42729_");
    public static final Item f_42730_ = of("f_42730_");
    public static final Item f_42741_ = of("f_42741_");
    public static final Item f_42747_ = of("f_42747_");

    private Items() {}
}
