// Stand-in for Minecraft 1.20.1: an interaction outcome with the resulting item stack.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    /**
     * Never read back here; the game exposes the result through a getter.
     */
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) { this.result = result; this.object = object; }

    public static <T> InteractionResultHolder<T> m_19090_(T o) { return new InteractionResultHolder<>(InteractionResult.SUCCESS, o); }
    public static <T> InteractionResultHolder<T> m_19098_(T o) { return new InteractionResultHolder<>(InteractionResult.PASS, o); }
    public static <T> InteractionResultHolder<T> m_19100_(T o) { return new InteractionResultHolder<>(InteractionResult.FAIL, o); }

    public T m_19095_() { return object; }
}
