/*
 * Tests VersionPrefixSanitizer's plain, legacy-text and JSON stripping directly, without a server;
 * every assertSame case proves that text needing no change comes back as the same String object.
 */
package ru.pelmevo.ridovlegacy.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

class VersionPrefixSanitizerTest {

    private final VersionPrefixSanitizer sanitizer = new VersionPrefixSanitizer(false);

    @Test
    void plainPrefixIsOneSixteenToOneTwentyNineWithAnOptionalPatch() {
        assertEquals("Sword", sanitizer.stripPlainPrefix("1.16 Sword"));
        assertEquals("Sword", sanitizer.stripPlainPrefix("1.29.10  Sword"));
        // Each kept case breaks one rule: minor below 16 or above 29, a one-digit minor, no space
        // after the version, or the version not at the start.
        for (String kept : List.of("1.15 Sword", "1.30 Sword", "1.2 Sword", "1.20Sword", "Sword 1.20")) {
            assertSame(kept, sanitizer.stripPlainPrefix(kept), kept);
        }
    }

    @Test
    void legacyPrefixKeepsSectionSignCodesAndLeavesMultiLineNames() {
        // Colour codes before the version stay in front of the stripped name.
        assertEquals("§a§lSword", sanitizer.stripLegacyPrefix("§a§l1.21 Sword"));
        String multiLine = "1.21 Sword\nLore";
        // A name with a line break is returned unchanged.
        assertSame(multiLine, sanitizer.stripLegacyPrefix(multiLine));
    }

    @Test
    void jsonStripsTextFallbackExtraAndWithButNotOtherKeys() {
        assertEquals("{\"text\":\"A\",\"extra\":[\"B\",{\"text\":\"C\"}]}",
                sanitizer.sanitizeJsonComponent("{\"text\":\"1.20 A\",\"extra\":[\"1.21 B\",{\"text\":\"1.19.2 C\"}]}"));
        // Only text, fallback, extra and with are rewritten; translate keeps its prefix.
        assertEquals("{\"translate\":\"1.20 key\",\"fallback\":\"X\",\"with\":[\"Y\"]}",
                sanitizer.sanitizeJsonComponent("{\"translate\":\"1.20 key\",\"fallback\":\"1.20 X\",\"with\":[\"1.20 Y\"]}"));
        assertEquals("\"Sword\"", sanitizer.sanitizeJsonComponent("\"1.20 Sword\""));
        String unchanged = "{\"text\":\"1.30 Sword\"}";
        assertSame(unchanged, sanitizer.sanitizeJsonComponent(unchanged));
    }

    @Test
    void textThatIsNotJsonIsStrippedAsLegacyText() {
        // Input that is not JSON falls back to legacy-text stripping.
        assertEquals("§aSword", sanitizer.sanitizeJsonComponent("§a1.20 Sword"));
    }
}
