package locale

/**
 * A platform locale as the app sees it: only its BCP 47 tag.
 */
interface LocaleHandle {
    fun languageTag(): String
}
