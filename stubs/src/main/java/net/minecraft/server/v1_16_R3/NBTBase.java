// Stand-in for Minecraft 1.16.5's NBT tag.
package net.minecraft.server.v1_16_R3;

public interface NBTBase {
}
