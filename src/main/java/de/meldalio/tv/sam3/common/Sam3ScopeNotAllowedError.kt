/*
 * Error for a scope that is not allowed, with a message that defaults to the class name.
 */
package de.meldalio.tv.sam3.common

import de.meldalio.annotation.identifier.GlobalErrorIDs

class Sam3ScopeNotAllowedError(message: String = "Sam3ScopeNotAllowedError") : Sam3Error(message) {
    override val errorID = GlobalErrorIDs.Sam3ScopeNotAllowedError
}
