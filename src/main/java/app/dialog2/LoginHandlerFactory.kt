/*
 * Picks the login handler from the configured SAM login methods in fixed priority: line
 * authentication, then back channel, then the username-and-password dialog, throwing a
 * ConfigurationException when none of these is configured.
 */
package app.dialog2

import app.configuration.AppContext
import app.configuration.sam3
import app.dialog.login.LoginHandler
import de.meldalio.configuration.model.LoginMethods
import de.meldalio.errorhandling.ConfigurationException

fun createLoginHandler(): LoginHandler {
    return when {
        // When several methods are listed, the first matching branch wins, so LineAuthentication
        // takes precedence over the others.
        AppContext.sam3.loginMethods.contains(LoginMethods.LineAuthentication) -> AndroidLoginWizardHandler.instance
        AppContext.sam3.loginMethods.contains(LoginMethods.BackChannel) -> BackChannelLoginHandler.getInstance()
        AppContext.sam3.loginMethods.contains(LoginMethods.UsernamePassword) -> AndroidDialogLoginHandler.getInstance()
        else -> throw ConfigurationException("Found unknown Login Methods in Configuration: ${AppContext.sam3.loginMethods}")
    }
}
