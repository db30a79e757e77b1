/*
 * Gives HiddenViewPlayerComponent's companion a fixed TAG string, which its Container uses as the
 * tag.
 */
package hiddenview.settings

val HiddenViewPlayerComponent.Companion.TAG: String
    get() = "HiddenViewPlayerComponent"
