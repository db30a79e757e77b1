/*
 * Hands out one URLSpan per UrlAnnotation, creating and storing it on first request. Keys are held
 * weakly, so an entry can be dropped once its annotation is no longer reachable.
 */
package text.cache

import android.text.style.URLSpan
import java.util.WeakHashMap
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.UrlAnnotation

@OptIn(ExperimentalTextApi::class)
internal class UrlSpanCache {
    /**
     * Lookups go through the keys' equals and hashCode, as WeakHashMap does.
     */
    private val cache = WeakHashMap<UrlAnnotation, URLSpan>()

    fun getSpan(urlAnnotation: UrlAnnotation): URLSpan {
        val cachedSpan = cache[urlAnnotation]
        if (cachedSpan != null) {
            return cachedSpan
        }
        val span = URLSpan(urlAnnotation.url)
        cache[urlAnnotation] = span
        return span
    }
}
