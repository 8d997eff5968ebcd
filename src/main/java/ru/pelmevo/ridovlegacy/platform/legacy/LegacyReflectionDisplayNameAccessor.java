/*
 * Gives read and write access to an item's stored display name on older servers by reflecting into
 * internal item and NBT classes. Every class and method is looked up once in the constructor and
 * cached, so a missing member fails construction instead of each call. Both operations convert the
 * Bukkit stack to an internal stack, work on its tag and its display compound, and turn reflection
 * failures into a null read or an unchanged write.
 */
package ru.pelmevo.ridovlegacy.platform.legacy;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

import ru.pelmevo.ridovlegacy.platform.DisplayNameAccessor;

public final class LegacyReflectionDisplayNameAccessor implements DisplayNameAccessor {

    private final ClassLoader serverClassLoader;
    private final Method asNmsCopy;
    private final Method asBukkitCopy;
    private final Method getTag;
    private final Method setTag;
    private final Method getCompound;
    private final Method getString;
    private final Method setString;
    private final Method set;
    private final Method remove;
    private final Constructor<?> compoundConstructor;

    public LegacyReflectionDisplayNameAccessor() throws ReflectiveOperationException {
        String packageName = Bukkit.getServer().getClass().getPackage().getName();
        // The last package segment, for example v1_16_R3 from org.bukkit.craftbukkit.v1_16_R3; on
        // an unversioned package this is just craftbukkit and the version-qualified candidates
        // simply fail to load.
        String version = packageName.substring(packageName.lastIndexOf('.') + 1);
        // Must be set before the first resolveClass call, which loads every candidate through this
        // loader.
        this.serverClassLoader = Bukkit.getServer().getClass().getClassLoader();

        // The first candidate is built from the running server's real package, so it matches
        // whichever package layout is in use.
        Class<?> craftItemStackClass = resolveClass(
                packageName + ".inventory.CraftItemStack",
                "org.bukkit.craftbukkit.inventory.CraftItemStack",
                "org.bukkit.craftbukkit." + version + ".inventory.CraftItemStack"
        );
        Class<?> nmsItemClass = resolveClass(
                "net.minecraft.world.item.ItemStack",
                "net.minecraft.server." + version + ".ItemStack"
        );
        // Tries the unversioned package first, then the version-qualified one used by older
        // layouts.
        Class<?> nbtCompoundClass = resolveClass(
                "net.minecraft.nbt.NBTTagCompound",
                "net.minecraft.server." + version + ".NBTTagCompound"
        );

        this.asNmsCopy = craftItemStackClass.getMethod("asNMSCopy", ItemStack.class);
        this.asBukkitCopy = craftItemStackClass.getMethod("asBukkitCopy", nmsItemClass);

        this.getTag = nmsItemClass.getMethod("getTag");
        this.setTag = nmsItemClass.getMethod("setTag", nbtCompoundClass);

        this.getCompound = nbtCompoundClass.getMethod("getCompound", String.class);
        this.getString = nbtCompoundClass.getMethod("getString", String.class);
        this.setString = nbtCompoundClass.getMethod("setString", String.class, String.class);
        // The parameter type of set is the base tag class, which is resolved here the same two
        // ways.
        this.set = nbtCompoundClass.getMethod("set", String.class, resolveClass(
                "net.minecraft.nbt.NBTBase",
                "net.minecraft.server." + version + ".NBTBase"
        ));
        this.remove = nbtCompoundClass.getMethod("remove", String.class);

        // The no-argument constructor supplies the fresh tags and compounds used when an item has
        // none.
        this.compoundConstructor = nbtCompoundClass.getConstructor();
    }

    @Override
    public String readRawDisplayNameJson(ItemStack itemStack) {
        try {
            Object nmsStack = asNmsCopy.invoke(null, itemStack);
            Object tag = getOrCreateTag(nmsStack, false);
            // An item with no tag has no stored name, so no tag is created for a read.
            if (tag == null) {
                return null;
            }
            Object display = getCompound.invoke(tag, "display");
            if (display == null) {
                return null;
            }
            String value = (String) getString.invoke(display, "Name");
            // Empty is treated as absent, so callers only ever get null or a non-empty string.
            return value == null || value.isEmpty() ? null : value;
        } catch (ReflectiveOperationException exception) {
            return null;
        }
    }

    @Override
    public ItemStack writeRawDisplayNameJson(ItemStack itemStack, String rawJson) {
        try {
            Object nmsStack = asNmsCopy.invoke(null, itemStack);
            Object tag = getOrCreateTag(nmsStack, true);
            Object display = getOrCreateCompound(tag, "display");

            // Null or empty input deletes the Name key rather than storing an empty name.
            if (rawJson == null || rawJson.isEmpty()) {
                remove.invoke(display, "Name");
            } else {
                setString.invoke(display, "Name", rawJson);
            }

            // Putting the compound back is needed when it was freshly created, since a new
            // compound is not yet attached to the tag.
            set.invoke(tag, "display", display);
            // Likewise attaches a tag that getOrCreateTag had to create.
            setTag.invoke(nmsStack, tag);
            // The caller gets a new Bukkit stack built from the changed internal stack and must
            // use it instead of the input.
            return (ItemStack) asBukkitCopy.invoke(null, nmsStack);
        } catch (ReflectiveOperationException exception) {
            // On any reflection failure the input stack is returned as it was.
            return itemStack;
        }
    }

    /**
     * Reads pass false and get null for an untagged item; writes pass true and always receive a
     * tag.
     */
    private Object getOrCreateTag(Object nmsStack, boolean createIfMissing) throws ReflectiveOperationException {
        Object tag = getTag.invoke(nmsStack);
        if (tag == null && createIfMissing) {
            tag = compoundConstructor.newInstance();
        }
        return tag;
    }

    /**
     * Returns the compound stored under the key, or a new empty one only when the lookup gave no
     * compound.
     */
    private Object getOrCreateCompound(Object tag, String key) throws ReflectiveOperationException {
        Object compound = getCompound.invoke(tag, key);
        Object name = getString.invoke(compound, "Name");
        if (name == null && !isPresent(compound)) {
            return compoundConstructor.newInstance();
        }
        return compound;
    }

    private boolean isPresent(Object compound) {
        return compound != null;
    }

    // Returns the first candidate class name that loads, or rethrows the last lookup failure.
    private Class<?> resolveClass(String... candidates) throws ClassNotFoundException {
        // lastError stays null only when no candidates are given; with two missing candidates, the
        // second one's exception is thrown.
        ClassNotFoundException lastError = null;
        for (String candidate : candidates) {
            try {
                return Class.forName(candidate, false, serverClassLoader);
            } catch (ClassNotFoundException exception) {
                lastError = exception;
            }
        }
        throw lastError == null ? new ClassNotFoundException("No class candidates provided") : lastError;
    }
}
