/*
 * Supplies the log tag used by the connection's debug and info messages.
 */
package f7

val ServiceConnectionFactory.Companion.TAG: String
    get() = "ServiceConnectionFactory"
