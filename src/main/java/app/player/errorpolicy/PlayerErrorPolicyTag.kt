/*
 * Gives the error-policy component the fixed tag passed to its settings content.
 */
package app.player.errorpolicy

import app.player.errorpolicy.PlayerErrorPolicyHost.PlayerErrorPolicyComponent

val PlayerErrorPolicyComponent.TAG: String
    get() = "HiddenViewPlayerErrorHandlingPolicyComponent"
