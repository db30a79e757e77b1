package locale

import java.util.Locale

/**
 * Adapts a java.util.Locale to LocaleHandle, reporting its BCP 47 language tag.
 */
class PlatformLocale(
    val javaLocale: Locale
) : LocaleHandle {
    override fun languageTag(): String {
        return javaLocale.toLanguageTag()
    }
}
