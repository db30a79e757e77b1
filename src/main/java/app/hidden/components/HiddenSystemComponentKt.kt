/*
 * Internal TAG for the companion, shadowed inside it by its private constant.
 */
package app.hidden.components

internal val HiddenSystemComponent.Companion.TAG: String
    get() = "HiddenSystemComponent"
