/*
 * Supplies the fixed log tag for guest-mode component model logging and retry.
 */
package app.guestmode

internal fun GuestModeComponentModel.Companion.getTag(): String  {
    return "GuestModeComponentModel"
}
