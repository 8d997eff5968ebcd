/*
 * Immutable snapshot of three boolean switches read from the plugin config once per enable; a
 * changed file takes effect only after the config is reread and a new instance is built.
 */
package ru.pelmevo.ridovlegacy.config;

import org.bukkit.configuration.file.FileConfiguration;

public final class LegacyItemsConfig {

    private final boolean enabled;
    private final boolean debug;
    private final boolean stripVersionPrefix;

    public LegacyItemsConfig(
            boolean enabled,
            boolean debug,
            boolean stripVersionPrefix
    ) {
        this.enabled = enabled;
        this.debug = debug;
        this.stripVersionPrefix = stripVersionPrefix;
    }

    /**
     * A missing key takes its default: enabled true, debug false, strip-version-prefix true.
     */
    public static LegacyItemsConfig from(FileConfiguration configuration) {
        return new LegacyItemsConfig(
                configuration.getBoolean("enabled", true),
                configuration.getBoolean("debug", false),
                configuration.getBoolean("strip-version-prefix", true)
        );
    }

    public boolean enabled() {
        return enabled;
    }

    public boolean debug() {
        return debug;
    }

    public boolean stripVersionPrefix() {
        return stripVersionPrefix;
    }
}
