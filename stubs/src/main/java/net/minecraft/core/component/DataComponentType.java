// Stand-in for Minecraft 1.20.5+'s data component type.
package net.minecraft.core.component;

public interface DataComponentType<T> {
}
