package locale

/**
 * Holds the locale provider that AppLocale reads its locales and tags from.
 */
object EpgPageModel {
    private val provider: LocaleProvider = AndroidLocaleProvider()

    fun current(): LocaleProvider = provider
}
