/*
 * Supplies the tag prefix that ArdMediathekRegistry.Content builds container tags from.
 */
package demo.deeplink

val ArdMediathekRegistry.Companion.TAG: String
    get() = "ArdMediathekDemo"
