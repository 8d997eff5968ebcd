// Stand-in for Minecraft 1.20.5+'s data component registry: the custom name only.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;

public final class DataComponents {

    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>() { };

    private DataComponents() {
    }
}
