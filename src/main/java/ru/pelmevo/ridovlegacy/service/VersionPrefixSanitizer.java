/*
 * Removes a leading game-version number from item names, such as "1.19.2 " in "1.19.2 Sword". It
 * handles both chat-component JSON and legacy §-coded strings. sanitizeJsonComponent parses the
 * JSON and walks the tree, rewriting string nodes in place and reporting whether anything changed,
 * so the original string is returned when nothing did. Input that Gson rejects is handled as a
 * legacy string instead. Every public method returns its input reference when no prefix matches.
 */
package ru.pelmevo.ridovlegacy.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VersionPrefixSanitizer {

    /**
     * Matches "1." followed by 16 to 29, an optional ".N" part, and at least one whitespace
     * character. "1.19.2 Sword" ends the match after the space and leaves "Sword". "1.15 Sword"
     * and "1.19Sword" do not match.
     */
    private static final Pattern PLAIN_PREFIX_PATTERN = Pattern.compile(
            "^(1\\.(?:1[6-9]|2\\d)(?:\\.\\d+)?)\\s+"
    );
    /**
     * Leading § colour or format codes are allowed and kept as group 1, and the rest of the name
     * is group 3. "§a§l1.21 Sword" becomes "§a§lSword". The whole string must match, and "." does
     * not cross a line break, so a multi-line name is left unchanged.
     */
    private static final Pattern LEGACY_PREFIX_PATTERN = Pattern.compile(
            "^((?:§[0-9A-FK-ORa-fk-or])*)(1\\.(?:1[6-9]|2\\d)(?:\\.\\d+)?)\\s+(.*)$"
    );

    private final boolean debug;

    public VersionPrefixSanitizer(boolean debug) {
        this.debug = debug;
    }

    public String stripPlainPrefix(String text) {
        // The pattern is anchored at the start, so text whose first character is not '1' cannot
        // match.
        if (text == null || text.isEmpty() || text.indexOf('1') != 0) {
            return text;
        }

        Matcher matcher = PLAIN_PREFIX_PATTERN.matcher(text);
        if (!matcher.find()) {
            return text;
        }
        return text.substring(matcher.end());
    }

    public String stripLegacyPrefix(String text) {
        // This only requires a '1' somewhere, because colour codes may come before the version.
        if (text == null || text.isEmpty() || text.indexOf('1') == -1) {
            return text;
        }

        Matcher matcher = LEGACY_PREFIX_PATTERN.matcher(text);
        if (!matcher.matches()) {
            return text;
        }
        return matcher.group(1) + matcher.group(3);
    }

    public String sanitizeJsonComponent(String rawJson) {
        // Without any '1' there can be no prefix, so parsing is skipped.
        if (rawJson == null || rawJson.isEmpty() || rawJson.indexOf('1') == -1) {
            return rawJson;
        }

        try {
            JsonElement root = JsonParser.parseString(rawJson);
            if (root.isJsonPrimitive() && root.getAsJsonPrimitive().isString()) {
                // Plain text components are serialized as a bare JSON string
                String value = root.getAsString();
                String sanitized = stripPlainPrefix(value);
                return value.equals(sanitized) ? rawJson : new JsonPrimitive(sanitized).toString();
            }
            boolean changed = sanitizeElement(root);
            return changed ? root.toString() : rawJson;
        } catch (JsonParseException exception) {
            // The raw input is stripped as a legacy string, keeping its leading colour codes.
            return stripLegacyPrefix(rawJson);
        }
    }

    private boolean sanitizeElement(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return false;
        }

        if (element.isJsonArray()) {
            return sanitizeArray(element.getAsJsonArray());
        }

        if (element.isJsonObject()) {
            return sanitizeObject(element.getAsJsonObject());
        }

        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String value = element.getAsString();
            String sanitized = stripPlainPrefix(value);
            if (!value.equals(sanitized)) {
                return true;
            }
        }

        return false;
    }

    private boolean sanitizeArray(JsonArray array) {
        boolean changed = false;
        for (int i = 0; i < array.size(); i++) {
            JsonElement element = array.get(i);
            if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
                // String primitives are immutable, so they are replaced in the array
                String value = element.getAsString();
                String sanitized = stripPlainPrefix(value);
                if (!value.equals(sanitized)) {
                    array.set(i, new JsonPrimitive(sanitized));
                    changed = true;
                }
            } else {
                // Nested arrays and objects are handled recursively, and |= keeps changes already
                // found at earlier indices.
                changed |= sanitizeElement(element);
            }
        }
        return changed;
    }

    /**
     * Only "text", "fallback", "extra" and "with" are looked at; every other key is left alone.
     */
    private boolean sanitizeObject(JsonObject object) {
        boolean changed = false;
        changed |= sanitizeTextProperty(object, "text");
        changed |= sanitizeTextProperty(object, "fallback");

        if (object.has("extra")) {
            changed |= sanitizeElement(object.get("extra"));
        }

        if (object.has("with")) {
            changed |= sanitizeElement(object.get("with"));
        }

        return changed;
    }

    /**
     * A missing key or a non-string value, such as a number or an object, is skipped and counts as
     * no change.
     */
    private boolean sanitizeTextProperty(JsonObject object, String propertyName) {
        if (!object.has(propertyName)
                || !object.get(propertyName).isJsonPrimitive()
                || !object.get(propertyName).getAsJsonPrimitive().isString()) {
            return false;
        }

        String value = object.get(propertyName).getAsString();
        String sanitized = stripPlainPrefix(value);
        if (value.equals(sanitized)) {
            return false;
        }

        // addProperty replaces the value in the same object, so the tree that
        // sanitizeJsonComponent later serializes carries the stripped text.
        object.addProperty(propertyName, sanitized);
        return true;
    }
}
