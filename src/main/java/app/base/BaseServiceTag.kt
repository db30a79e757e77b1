/*
 * Gives BaseService's companion the log tag used when a service is created.
 */
package app.base

val BaseService.Companion.TAG: String
    get() = "BaseService"
