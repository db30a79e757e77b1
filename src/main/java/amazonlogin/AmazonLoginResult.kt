/*
 * Carries one Amazon login outcome: its state plus an optional token and message.
 */
package amazonlogin

import de.meldalio.app.tv.amazon.AmazonLoginState

data class AmazonLoginResult(
    val state: AmazonLoginState,
    val token: String?,
    val message: String?
)
