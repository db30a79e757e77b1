/*
 * Four login states; three track a verification's progress and result.
 */
package de.meldalio.tv.sam3.process

enum class BELoginState {
    NORMAL,
    VERIFYING,
    VERIFICATION_FAILED,
    VERIFICATION_OKAY
}
