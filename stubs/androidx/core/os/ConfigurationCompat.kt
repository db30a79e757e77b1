// Stand-in for androidx.core.os.ConfigurationCompat / LocaleListCompat (androidx.core, Google's repository only): the configuration's locales.
package androidx.core.os

import android.content.res.Configuration
import android.os.LocaleList
import java.util.Locale

object ConfigurationCompat {
    @JvmStatic
    fun getLocales(configuration: Configuration): LocaleListCompat = LocaleListCompat(configuration.locales)
}

class LocaleListCompat(private val locales: LocaleList) {
    fun get(index: Int): Locale? = if (index in 0 until locales.size()) locales.get(index) else null
}
