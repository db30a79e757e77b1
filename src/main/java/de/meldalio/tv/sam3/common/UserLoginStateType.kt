/*
 * Models the user login states: Init and LoggedOut are inactive, and every LoggedIn variant counts
 * as active.
 */
package de.meldalio.tv.sam3.common

enum class UserLoginStateType {
    Init,
    LoggedIn,
    LoggedInAccessToken,
    LoggedInRefreshToken,
    LoggedInLine,
    LoggedInComfort,
    LoggedInUsernamePassword,
    LoggedInAmazon,
    LoggedOut;

    val isInit: Boolean
        get() = this == Init

    /**
     * Defined as the opposite of isInitOrLoggedOut, so any new state is active unless it is added
     * to that list.
     */
    val isActive: Boolean
        get() = this.isInitOrLoggedOut.not()

    /**
     * Builds a new two-element list on each read.
     */
    val isInitOrLoggedOut: Boolean
        get() = listOf(Init, LoggedOut).contains(this)
}
