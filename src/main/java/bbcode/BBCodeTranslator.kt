/*
 * Turns BBCode markup into HTML by applying a list of regex rules in order, each rule rewriting
 * the whole string produced by the rules before it.
 */
package bbcode

import de.meldalio.util.log.Logger

val rules: List<BBCodeRule>
    get() = bbCodeRules

/**
 * Each match's first group, or empty text when there is none, is first translated with the rule's
 * sub-rules, then formatted into the template. With templateWithIndex, the count of that rule's
 * matches so far in this call is passed first. If anything throws, the error is logged and the
 * text as rewritten by the rules before the failing one is returned.
 */
fun translateBBCode(
    map: List<BBCodeRule>,
    input: String,
): String {
    var result: String = input
    try {
        map.forEach { item ->
            var counter = 0
            result = item.expression.replace(result) { matches ->
                counter++
                val innerText: String = if (matches.groupValues.size > 1) matches.groupValues[1] else ""
                val finalText: String = item.subItems?.let { translateBBCode(it, innerText) }
                    ?: innerText
                if (item.templateWithIndex != null) {
                    item.templateWithIndex.format(counter, finalText)
                } else {
                    item.template.format(finalText)
                }
            }
        }
    } catch (error: Throwable) {
        val logHandler = Logger.logHandler
        if (logHandler != null && Logger.logLevel <= Logger.Level.ERROR) {
            logHandler("convertBBCode", "Error translating BBCode to HTML.", error, null, null)
        }
    }
    return result
}

/**
 * The <br/> rule must stay before the list rules because it removes the break that follows a list
 * tag. "[list=1][*]a[*]b[/list]" becomes
 * "<ol><li>1.&nbsp;&nbsp;a</li><li>2.&nbsp;&nbsp;b</li></ol>". Numbering restarts for each list.
 */
private val bbCodeRules: List<BBCodeRule> = listOf(
    BBCodeRule(Regex("\\[b\\]([\\s\\S]*?)\\[\\/b\\]"), "<b>%s</b>"),
    BBCodeRule(Regex("\\[i\\]([\\s\\S]*?)\\[\\/i\\]"), "<i>%s</i>"),
    BBCodeRule(Regex("\\[s\\]([\\s\\S]*?)\\[\\/s\\]"), "<s>%s</s>"),
    BBCodeRule(Regex("\\[u\\]([\\s\\S]*?)\\[\\/u\\]"), "<u>%s</u>"),
    BBCodeRule(Regex("(\\[list(=1)?\\]|\\[\\/list\\])<br/>"), "%s"),
    BBCodeRule(
        Regex("\\[list\\]([\\s\\S]*?)\\[\\/list\\]"), "<ul>%s</ul>",
        subItems = listOf(
            BBCodeRule(Regex("\\[\\*\\](((?!\\[)[\\s\\S])*)?"), "<li>\u2022&nbsp;&nbsp;%s</li>")
        )
    ),
    BBCodeRule(
        Regex("\\[list=1\\]([\\s\\S]*?)\\[\\/list\\]"), "<ol>%s</ol>",
        subItems = listOf(
            BBCodeRule(Regex("\\[\\*\\](((?!\\[)[\\s\\S])*)?"), "<li>%s</li>", "<li>%d.&nbsp;&nbsp;%s</li>")
        )
    )
)
