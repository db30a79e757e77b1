package app.login

import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * Allows to obtain the Identifier of an Instance of [LoginWelcomeContentModel].
 */
fun LoginWelcomeContentModel.Companion.loginWelcomeContentClassId(): GlobalClassIDs =
    GlobalClassIDs.LoginWelcomeContentModel
