/*
 * Slash-joins the receiver and segments, and null parts print as null text: a with b gives a/b.
 */
package app.monitoring.context

fun String?.joinPath(vararg context: String?): String {
    return "$this/${context.joinToString("/")}"
}
