package locale

/**
 * The user's locales in preference order.
 */
class AppLocaleList(val localeList: List<AppLocale>) {
    val size: Int get() = localeList.size

    operator fun get(index: Int): AppLocale = localeList[index]
}
