/*
 * A memberless interface whose companion object is itself an instance of it.
 */
package app.keyboard2

interface KeyboardSetHolder {
    companion object : KeyboardSetHolder
}
