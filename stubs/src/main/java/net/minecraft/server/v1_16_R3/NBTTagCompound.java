// Stand-in for Minecraft 1.16.5's NBT compound: strings and nested tags by key.
package net.minecraft.server.v1_16_R3;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound implements NBTBase {

    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * A new empty compound, not attached, when key holds none.
     */
    public NBTTagCompound getCompound(String key) {
        return values.get(key) instanceof NBTTagCompound compound ? compound : new NBTTagCompound();
    }

    /**
     * "" when key holds no string.
     */
    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public void setString(String key, String value) {
        values.put(key, value);
    }

    public void set(String key, NBTBase value) {
        values.put(key, value);
    }

    public void remove(String key) {
        values.remove(key);
    }
}
