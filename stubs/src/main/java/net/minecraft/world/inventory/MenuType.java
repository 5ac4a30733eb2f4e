// Stand-in for Minecraft 1.20.1: container screen kinds.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
    private final String name;
    private MenuType(String name) { this.name = name; }
    public static final MenuType<AbstractContainerMenu> f_39957_ = new MenuType<>("generic_9x1");
    public static final MenuType<AbstractContainerMenu> f_39958_ = new MenuType<>("generic_9x2");
    public static final MenuType<AbstractContainerMenu> f_39959_ = new MenuType<>("generic_9x3");
    public static final MenuType<AbstractContainerMenu> f_39960_ = new MenuType<>("generic_9x4");
    public static final MenuType<AbstractContainerMenu> f_39961_ = new MenuType<>("generic_9x5");
    public static final MenuType<AbstractContainerMenu> f_39962_ = new MenuType<>("generic_9x6");
    public static final MenuType<AbstractContainerMenu> f_39976_ = new MenuType<>("shulker_box");
    public static final MenuType<AbstractContainerMenu> CRAFTING = new MenuType<>("crafting");
    /**
     * The game's MenuType lacks this toString; its name comes from the registry.
     */
    @Override public String toString() { return name; }
}
