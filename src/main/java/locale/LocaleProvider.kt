package locale

/**
 * Abstracts where the locale list and tag-based locale handles come from.
 */
interface LocaleProvider {
    val locales: AppLocaleList
    fun fromLanguageTag(
        languageTag: String
    ): LocaleHandle
}
