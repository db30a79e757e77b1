package app.login

import de.meldalio.annotation.identifier.GlobalClassIDs

/**
 * Allows to obtain the Identifier of an Instance of [LoginCodeModel].
 */
fun LoginCodeModel.Companion.loginCodeClassId(): GlobalClassIDs = GlobalClassIDs.LoginCodeModel
