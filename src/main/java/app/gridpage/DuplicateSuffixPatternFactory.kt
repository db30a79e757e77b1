/*
 * Builds a regex matching spaces plus a parenthesized number ending a string.
 */
package app.gridpage

internal object DuplicateSuffixPatternFactory : () -> Regex {
    override fun invoke(): Regex = Regex(" *\\([0-9]+\\)\$")
}
