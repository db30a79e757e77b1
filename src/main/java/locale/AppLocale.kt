package locale

/**
 * Wraps a locale handle and compares, hashes and prints it by language tag, so two instances
 * tagged "de-DE" are equal even with different handles. The string constructor and first both go
 * through the provider from EpgPageModel.current().
 */
class AppLocale(val platformLocale: LocaleHandle) {

    constructor(languageTag: String) : this(
        EpgPageModel.current().fromLanguageTag(languageTag)
    )

    val languageTag get() = platformLocale.languageTag()
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is AppLocale) {
            return false
        }
        if (this === other) return true
        return other.languageTag == languageTag
    }

    override fun hashCode(): Int {
        return languageTag.hashCode()
    }

    override fun toString(): String {
        return languageTag
    }

    companion object {
        val first get() = EpgPageModel.current().locales[0]
    }
}
