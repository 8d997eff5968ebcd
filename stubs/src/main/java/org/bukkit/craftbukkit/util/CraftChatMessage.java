// Stand-in for CraftBukkit's CraftChatMessage (the Minecraft server's text component JSON), parsed with Gson.
package org.bukkit.craftbukkit.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;

public final class CraftChatMessage {

    private CraftChatMessage() {
    }

    public static String toJSON(Component component) {
        return ((JsonComponent) component).json().toString();
    }

    /**
     * Null for null, or for JSON that doesn't parse.
     */
    public static Component fromJSONOrNull(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JsonComponent(JsonParser.parseString(json));
        } catch (JsonParseException exception) {
            return null;
        }
    }

    private record JsonComponent(JsonElement json) implements Component {
    }
}
