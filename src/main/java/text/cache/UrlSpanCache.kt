package text.cache

import android.text.style.URLSpan
import java.util.WeakHashMap
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.UrlAnnotation as z_2

@OptIn(ExperimentalTextApi::class)
internal class UrlSpanCache {
    /**
     * Weak keys let a span be dropped once its annotation key is no longer referenced.
     */
    private val cache = WeakHashMap<z_2, URLSpan>()

    fun getSpan(urlAnnotation: z_2): URLSpan {
        val cachedSpan = cache[urlAnnotation]
        if (cachedSpan != null) {
            return cachedSpan
        }
        val span = URLSpan(urlAnnotation.url)
        cache[urlAnnotation] = span
        return span
    }
}
