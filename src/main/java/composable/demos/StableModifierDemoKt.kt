/*
 * Fixed tag that StableModifierDemo.Content puts at the start of its container id.
 */
package composable.demos

fun StableModifierDemo.Companion.tag(): String {
    return "StableModifierDemo"
}
