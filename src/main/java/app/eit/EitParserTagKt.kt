/*
 * Supplies the fixed log tag that the parser passes to Logger.
 */
package app.eit

fun EitParser.Companion.tag(): String {
    return "EitParser"
}
