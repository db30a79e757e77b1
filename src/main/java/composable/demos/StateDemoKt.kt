/*
 * An extension property on StateDemos.DemoContent that always returns the fixed tag "StateDemo".
 */
package composable.demos

val StateDemos.DemoContent.tag: String get() {
    return "StateDemo"
}
