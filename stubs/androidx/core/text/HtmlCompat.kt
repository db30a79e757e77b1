// Stand-in for androidx.core.text.HtmlCompat (androidx.core): hands on to android.text.Html.
package androidx.core.text

import android.text.Html
import android.text.Spanned

object HtmlCompat {
    const val FROM_HTML_MODE_COMPACT: Int = Html.FROM_HTML_MODE_COMPACT

    fun fromHtml(source: String, flags: Int, imageGetter: Html.ImageGetter?, tagHandler: Html.TagHandler?): Spanned =
        Html.fromHtml(source, flags, imageGetter, tagHandler)
}
