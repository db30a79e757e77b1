package strings

object StringUtils {
    fun isEmpty(value: CharSequence?): Boolean = value.isNullOrEmpty()

    fun isBlank(value: CharSequence?): Boolean = value.isNullOrBlank()
}
