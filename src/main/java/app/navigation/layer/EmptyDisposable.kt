/*
 * A RegistrationHandle whose dispose does nothing, for registrations with nothing to release.
 */
package app.navigation.layer

class EmptyDisposable : RegistrationHandle {
    override fun dispose() {}
}
