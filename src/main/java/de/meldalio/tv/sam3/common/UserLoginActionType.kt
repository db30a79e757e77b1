/*
 * Names the two user actions, logging in and logging out.
 */
package de.meldalio.tv.sam3.common

enum class UserLoginActionType {
    Login, Logout
}
