/*
 * Extension property that supplies the constant tag string for the PIN management companion.
 */
package app.taltafen

import app.taltafen.UserPinManagement.UserPinManagementContent

val UserPinManagementContent.TAG: String
    get() = "UserPINManagementComponent"
