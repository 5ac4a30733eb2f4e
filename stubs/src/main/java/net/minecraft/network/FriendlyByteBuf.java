// Stand-in for Minecraft 1.20.1: a packet buffer over a netty buffer, with the game's var-int,
// string, block-position, UUID, enum-set, list, nullable and component encodings.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.EnumSet;
import java.util.UUID;
import java.util.function.BiConsumer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }
    public FriendlyByteBuf() { this(Unpooled.buffer()); }

    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }
    public FriendlyByteBuf writeInt(int v) { source.writeInt(v); return this; }
    public FriendlyByteBuf writeLong(long v) { source.writeLong(v); return this; }
    public FriendlyByteBuf writeFloat(float v) { source.writeFloat(v); return this; }
    public FriendlyByteBuf writeDouble(double v) { source.writeDouble(v); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public int readInt() { return source.readInt(); }
    public long readLong() { return source.readLong(); }
    public float readFloat() { return source.readFloat(); }
    public double readDouble() { return source.readDouble(); }
    public int readableBytes() { return source.readableBytes(); }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            source.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int m_130242_() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = source.readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }

    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        // This stub throws IllegalArgumentException where the game throws netty's
        // EncoderException, and it leaves out the game's check that the UTF-8 bytes stay within
        // three per allowed character.
        if (s.length() > maxLength) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130136_(int maxLength) {
        int len = m_130242_();
        // This stub throws IllegalArgumentException where the game throws DecoderException, and a
        // negative length fails with NegativeArraySizeException instead of the game's own check.
        if (len > maxLength * 3) throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + maxLength * 3 + ")");
        byte[] bytes = new byte[len];
        source.readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) { source.writeLong(pos.asLong()); return this; }

    public BlockPos m_130135_() {
        long v = source.readLong();
        return new BlockPos((int) (v << 0 >> 38), (int) (v << 52 >> 52), (int) (v << 26 >> 38));
    }

    /** Writes one value into the buffer. */
    public interface Writer<T> extends BiConsumer<FriendlyByteBuf, T> {}

    public FriendlyByteBuf m_130077_(UUID id) { writeLong(id.getMostSignificantBits()); return writeLong(id.getLeastSignificantBits()); }

    public UUID readUUID() { return new UUID(readLong(), readLong()); }

    /** An enum set as a fixed bit set: one bit per constant of the type, in their order. */
    public <E extends Enum<E>> void m_245616_(EnumSet<E> set, Class<E> type) {
        BitSet bits = new BitSet();
        set.forEach(e -> bits.set(e.ordinal()));
        source.writeBytes(Arrays.copyOf(bits.toByteArray(), (type.getEnumConstants().length + 7) / 8));
    }

    public <E extends Enum<E>> EnumSet<E> readEnumSet(Class<E> type) {
        E[] all = type.getEnumConstants();
        byte[] bytes = new byte[(all.length + 7) / 8];
        source.readBytes(bytes);
        BitSet bits = BitSet.valueOf(bytes);
        EnumSet<E> set = EnumSet.noneOf(type);
        for (E e : all) if (bits.get(e.ordinal())) set.add(e);
        return set;
    }

    public <T> void m_236828_(Collection<T> list, Writer<T> writer) {
        m_130130_(list.size());
        list.forEach(t -> writer.accept(this, t));
    }

    public <T> void m_236821_(T value, Writer<T> writer) {
        writeBoolean(value != null);
        if (value != null) writer.accept(this, value);
    }

    public FriendlyByteBuf m_130083_(Component c) { return m_130072_(Component.Serializer.m_130703_(c), 262144); }

    public Component readComponent() { return Component.Serializer.m_130701_(m_130136_(262144)); }
}
