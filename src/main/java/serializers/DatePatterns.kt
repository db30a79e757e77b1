/*
 * Three lazily compiled regexes: four digits, a bracketed span, and a dotted fraction ending in Z.
 */
package serializers

object DatePatterns {

    private val yearRegex by lazy { Regex("\\d\\d\\d\\d") }

    private val bracketRegex by lazy { Regex("\\[.*\\]") }

    private val zuluRegex by lazy { Regex("\\.\\d*Z") }

    fun yearPattern() = yearRegex

    fun bracketPattern() = bracketRegex

    fun zuluPattern() = zuluRegex
}
