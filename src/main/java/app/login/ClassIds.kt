/*
 * Supplies LoginViewModel's companion with the fixed OverlayLoginModel class identifier.
 */
package app.login

import de.meldalio.annotation.identifier.GlobalClassIDs

val LoginViewModel.Companion.classID: GlobalClassIDs get() = GlobalClassIDs.OverlayLoginModel
