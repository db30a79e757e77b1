package strings

object StringUtils {
    fun isEmpty(value: CharSequence?): Boolean = value.isNullOrEmpty()
}
