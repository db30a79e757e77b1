/*
 * Gives RootProvidersState the tag its debug log messages carry.
 */
package app.navigation.layer

internal val RootProvidersState.Companion.TAG: String
    get() = "RootProvidersState"
