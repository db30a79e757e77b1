/*
 * A Disposable used as a registration handle, as in FocusItem.registration.
 */
package app.navigation.layer

import app.typehierarchy.Disposable

interface RegistrationHandle : Disposable
