/*
 * Supplies the tag prefix that AppPackagesRegistry.Content builds container tags from.
 */
package demo.deeplink

val AppPackagesRegistry.Companion.TAG: String
    get() = "AppPackagesDemo"
