package strings

object StringUtils {
    fun isEmpty(value: CharSequence?): Boolean = value.isNullOrEmpty()
}

/** The string resource [id]. */
fun android.content.Context.text(id: Int): String = getString(id)

/** The string resource [id], as the channel management page names it. */
fun android.content.Context.getString2(id: Int): String = text(id)
