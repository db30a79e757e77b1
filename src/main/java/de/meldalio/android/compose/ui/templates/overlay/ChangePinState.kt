/*
 * Five PIN-change states: Initialized, Verifying, VerifiedWeak, Verified and Failed.
 */
package de.meldalio.android.compose.ui.templates.overlay

enum class ChangePinState{
    Initialized,
    Verifying,
    VerifiedWeak,
    Verified,
    Failed
}
