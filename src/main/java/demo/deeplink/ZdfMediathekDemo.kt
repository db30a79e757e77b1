/*
 * Supplies the tag prefix that ZdfMediathekRegistry.Content builds container tags from.
 */
package demo.deeplink

val ZdfMediathekRegistry.Companion.TAG: String
    get() = "ZdfMediathekDemo"
