/*
 * Supplies the app's locale list from the platform's default LocaleList, wrapping each entry as an
 * AppLocale, and builds handles from language tags with java.util.Locale. The converted list is
 * cached under a lock and reused while the platform returns the same list instance.
 */
package locale

import android.os.LocaleList
import java.util.Locale
import text.cache.CustomValues

class AndroidLocaleProvider : LocaleProvider {
    private var platformList: LocaleList? = null
    private var cachedLocales: AppLocaleList? = null
    private val lock = CustomValues.newLock()

    override val locales: AppLocaleList get() {
        val list = LocaleList.getDefault()
        return synchronized(lock) {
            // The cache is rebuilt whenever the platform hands out a different list instance
            cachedLocales?.takeIf { list === platformList } ?:
            AppLocaleList(
                List(list.size()) { i ->
                    AppLocale(
                        PlatformLocale(list[i])
                    )
                }
            ).also {
                platformList = list
                cachedLocales = it
            }
        }
    }

    override fun fromLanguageTag(
        languageTag: String
    ): LocaleHandle {
        return PlatformLocale(javaLocale = Locale.forLanguageTag(languageTag))
    }
}
