// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: only what Hinged uses, over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public FriendlyByteBuf writeLong(long value) { source.writeLong(value); return this; }
    public FriendlyByteBuf writeBoolean(boolean value) { source.writeBoolean(value); return this; }
    public long readLong() { return source.readLong(); }
    public boolean readBoolean() { return source.readBoolean(); }

    public FriendlyByteBuf m_130130_(int value) { // writeVarInt
        while ((value & -128) != 0) {
            source.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int m_130242_() { // readVarInt
        int value = 0, shift = 0;
        byte b;
        do {
            // Throws IllegalStateException where Minecraft's readVarInt throws a plain
            // RuntimeException, after the same five bytes.
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            b = source.readByte();
            value |= (b & 127) << shift;
            shift += 7;
        } while ((b & 128) != 0);
        return value;
    }

    public FriendlyByteBuf m_130072_(String text, int maxLength) { // writeUtf
        // Throws IllegalArgumentException where Minecraft's writeUtf throws a netty
        // EncoderException.
        if (text.length() > maxLength) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130136_(int maxLength) { // readUtf
        int length = m_130242_();
        // Throws IllegalStateException where Minecraft's readUtf throws a netty DecoderException.
        if (length > maxLength * 4 || length < 0) throw new IllegalStateException("String too long: " + length + " bytes, max " + maxLength * 4);
        String text = source.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (text.length() > maxLength) throw new IllegalStateException("String too long: " + text.length() + " characters, max " + maxLength);
        return text;
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130072_(id.toString(), 32767); } // writeResourceLocation
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130136_(32767)); } // readResourceLocation
}
