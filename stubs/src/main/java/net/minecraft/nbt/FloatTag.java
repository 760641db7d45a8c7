// Stand-in for Minecraft's FloatTag: an NBT float value.
package net.minecraft.nbt;

public final class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) { this.data = data; }
    public static FloatTag valueOf(float data) { return new FloatTag(data); }

    @Override public byte getId() { return Tag.TAG_FLOAT; }
    @Override public FloatTag copy() { return this; }
    @Override public Number getAsNumber() { return data; }
    @Override public String getAsString() { return data + "f"; }
}
