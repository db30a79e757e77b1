/*
 * Supplies the constant name that RestResponse.toString prints first.
 */
package dnscache

internal val RestResponse.Companion.TAG: String
    get() = "RestResponse"
