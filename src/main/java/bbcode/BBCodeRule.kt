/*
 * One regex-to-template rule, optionally with a numbered template and nested rules.
 */
package bbcode

class BBCodeRule(
    val expression: Regex,
    val template: String,
    val templateWithIndex: String? = null,
    val subItems: List<BBCodeRule>? = null
)
