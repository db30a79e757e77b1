/*
 * Four login states: NORMAL and three verification states.
 */
package de.meldalio.android.compose.ui.templates.overlay

enum class LoginState{
    NORMAL,
    VERIFYING,
    VERIFICATION_FAILED,
    VERIFICATION_OKAY
}
