/*
 * Gives the navigation host the constant tag its container call uses.
 */
package app.debug2

val DemoPortalNavigation.NavigationHost.TAG: String
    get() = "DemoPortalComponent"
