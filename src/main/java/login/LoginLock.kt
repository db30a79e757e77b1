package login

/**
 * Guards the login chain of a session: valid until a login on it is aborted by the user, after
 * which the attempts that hold it end logged out instead of asking again.
 */
class LoginLock {
    @Volatile
    private var valid = true

    fun isValid(): Boolean = valid

    fun release() {
        valid = false
    }
}
