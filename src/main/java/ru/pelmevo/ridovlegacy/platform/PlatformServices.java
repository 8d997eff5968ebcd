/*
 * Carries the set of version-specific strategies the factory picked, together with a label for
 * them. The plugin hands the accessor and sanitizer to the item rewriter and uses the label only
 * in its startup log line.
 */
package ru.pelmevo.ridovlegacy.platform;

public final class PlatformServices {

    private final String platformName;
    private final DisplayNameAccessor displayNameAccessor;
    private final UnsupportedItemSanitizer unsupportedItemSanitizer;

    public PlatformServices(
            String platformName,
            DisplayNameAccessor displayNameAccessor,
            UnsupportedItemSanitizer unsupportedItemSanitizer
    ) {
        this.platformName = platformName;
        this.displayNameAccessor = displayNameAccessor;
        this.unsupportedItemSanitizer = unsupportedItemSanitizer;
    }

    public String platformName() {
        return platformName;
    }

    public DisplayNameAccessor displayNameAccessor() {
        return displayNameAccessor;
    }

    public UnsupportedItemSanitizer unsupportedItemSanitizer() {
        return unsupportedItemSanitizer;
    }
}
