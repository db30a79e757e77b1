package strings

object StringUtils {
    fun isEmpty(value: CharSequence?): Boolean = value.isNullOrEmpty()
}

/** The string resource [id]. */
fun android.content.Context.text(id: Int): String = getString(id)
