/*
 * Reads and writes an item's custom name as raw JSON by reaching the server's internal item
 * classes through reflection. The constructor resolves every class, method and the custom-name
 * component type once and keeps them in final fields. Both public methods turn the Bukkit item
 * into an internal item with asNMSCopy and act on its custom-name component. Writes then return
 * the item rebuilt with asBukkitCopy.
 */
package ru.pelmevo.ridovlegacy.platform.modern;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

import ru.pelmevo.ridovlegacy.platform.DisplayNameAccessor;

public final class ModernReflectionDisplayNameAccessor implements DisplayNameAccessor {

    private final ClassLoader serverClassLoader;
    private final Method asNmsCopy;
    private final Method asBukkitCopy;
    private final Method getCustomName;
    private final Method setComponent;
    private final Method removeComponent;
    private final Method toJson;
    private final Method fromJson;
    private final Object customNameComponentType;

    public ModernReflectionDisplayNameAccessor() throws ReflectiveOperationException {
        String serverPackage = Bukkit.getServer().getClass().getPackage().getName();
        // Takes the last package segment. For example, a package "a.b.c" yields "c". When the
        // server package has no version segment, the candidates built from it fail to load and the
        // other candidates are tried.
        String serverVersion = serverPackage.substring(serverPackage.lastIndexOf('.') + 1);
        // Lookups go through the server's own class loader, so internal server classes can be
        // found by name.
        this.serverClassLoader = Bukkit.getServer().getClass().getClassLoader();

        Class<?> craftItemStackClass = resolveClass(
                serverPackage + ".inventory.CraftItemStack",
                "org.bukkit.craftbukkit.inventory.CraftItemStack",
                "org.bukkit.craftbukkit." + serverVersion + ".inventory.CraftItemStack"
        );
        Class<?> nmsItemStackClass = resolveClass(
                "net.minecraft.world.item.ItemStack",
                "net.minecraft.server." + serverVersion + ".ItemStack"
        );
        Class<?> componentClass = resolveClass(
                "net.minecraft.network.chat.Component",
                "net.minecraft.server." + serverVersion + ".IChatBaseComponent"
        );
        // DataComponents and DataComponentType each have a single candidate. On a server without
        // them the constructor throws, and whoever creates this accessor must handle
        // ReflectiveOperationException.
        Class<?> dataComponentsClass = resolveClass(
                "net.minecraft.core.component.DataComponents"
        );
        Class<?> dataComponentTypeClass = resolveClass(
                "net.minecraft.core.component.DataComponentType"
        );
        Class<?> craftChatMessageClass = resolveClass(
                serverPackage + ".util.CraftChatMessage",
                "org.bukkit.craftbukkit.util.CraftChatMessage",
                "org.bukkit.craftbukkit." + serverVersion + ".util.CraftChatMessage"
        );

        this.asNmsCopy = craftItemStackClass.getMethod("asNMSCopy", ItemStack.class);
        this.asBukkitCopy = craftItemStackClass.getMethod("asBukkitCopy", nmsItemStackClass);
        this.getCustomName = nmsItemStackClass.getMethod("getCustomName");
        this.setComponent = nmsItemStackClass.getMethod("set", dataComponentTypeClass, Object.class);
        this.removeComponent = nmsItemStackClass.getMethod("remove", dataComponentTypeClass);
        this.toJson = craftChatMessageClass.getMethod("toJSON", componentClass);
        this.fromJson = craftChatMessageClass.getMethod("fromJSONOrNull", String.class);
        // A static field is read with a null receiver. The value is the type token passed to both
        // set and remove in writeRawDisplayNameJson.
        this.customNameComponentType = dataComponentsClass.getField("CUSTOM_NAME").get(null);
    }

    /**
     * Returns null both when the item has no custom name and when a reflective call fails, so
     * callers cannot tell the two apart.
     */
    @Override
    public String readRawDisplayNameJson(ItemStack itemStack) {
        try {
            Object nmsItem = asNmsCopy.invoke(null, itemStack);
            Object customName = getCustomName.invoke(nmsItem);
            if (customName == null) {
                return null;
            }
            return (String) toJson.invoke(null, customName);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * When fromJSONOrNull yields null, the custom name is removed rather than set. If a reflective
     * call fails, the same input instance is returned, so an identity check shows nothing changed.
     */
    @Override
    public ItemStack writeRawDisplayNameJson(ItemStack itemStack, String rawJson) {
        try {
            Object nmsItem = asNmsCopy.invoke(null, itemStack);
            Object nmsComponent = fromJson.invoke(null, rawJson);
            if (nmsComponent == null) {
                removeComponent.invoke(nmsItem, customNameComponentType);
            } else {
                setComponent.invoke(nmsItem, customNameComponentType, nmsComponent);
            }
            return (ItemStack) asBukkitCopy.invoke(null, nmsItem);
        } catch (ReflectiveOperationException ignored) {
            return itemStack;
        }
    }

    /**
     * Tries candidates in order and returns the first that loads, without running its static
     * initializer. If none loads, it rethrows the last failure, or a fresh exception when no
     * candidates were passed.
     */
    private Class<?> resolveClass(String... candidates) throws ClassNotFoundException {
        ClassNotFoundException lastException = null;
        for (String candidate : candidates) {
            try {
                return Class.forName(candidate, false, serverClassLoader);
            } catch (ClassNotFoundException exception) {
                lastException = exception;
            }
        }
        throw lastException == null ? new ClassNotFoundException("No class candidates provided") : lastException;
    }
}
