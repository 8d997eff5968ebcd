/*
 * Picks which strategy set to build by probing the server's class loader for a class that only
 * newer server internals contain. If it loads, the modern accessor and sanitizer are used;
 * otherwise the legacy ones are used. Their constructors may throw ReflectiveOperationException,
 * which is passed on to the plugin.
 */
package ru.pelmevo.ridovlegacy.platform;

import org.bukkit.Bukkit;

import ru.pelmevo.ridovlegacy.platform.legacy.LegacyReflectionDisplayNameAccessor;
import ru.pelmevo.ridovlegacy.platform.legacy.LegacyUnsupportedItemSanitizer;
import ru.pelmevo.ridovlegacy.platform.modern.ModernReflectionDisplayNameAccessor;
import ru.pelmevo.ridovlegacy.platform.modern.ModernUnsupportedItemSanitizer;

public final class PlatformServicesFactory {

    public PlatformServices create() throws ReflectiveOperationException {
        // The presence of this class is the only signal; its absence on older servers selects the
        // legacy branch below.
        boolean modernApi = hasClass("net.minecraft.core.component.DataComponents");
        if (modernApi) {
            return new PlatformServices(
                    "modern-1.20.5+",
                    new ModernReflectionDisplayNameAccessor(),
                    new ModernUnsupportedItemSanitizer()
            );
        }

        return new PlatformServices(
                "legacy-1.16.5-1.20.4",
                new LegacyReflectionDisplayNameAccessor(),
                new LegacyUnsupportedItemSanitizer()
        );
    }

    private boolean hasClass(String className) {
        try {
            // The server's own loader is used because internal classes may not be visible through
            // the plugin's loader, and initialize false loads the class without running its static
            // setup.
            Class.forName(className, false, Bukkit.getServer().getClass().getClassLoader());
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }
}
