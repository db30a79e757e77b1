/*
 * Fixed tag that RememberSaveableDemo.Content puts at the start of its container id.
 */
package composable.demos

fun RememberSaveableDemo.Companion.tag(): String {
    return "RememberSaveableDemo"
}
