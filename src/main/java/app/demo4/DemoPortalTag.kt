/*
 * Fixed prefix the portal page puts in front of its container ids.
 */
package app.demo4

val DemoPortal.DemoPortalRegistry.TAG: String
    get() = "DemoPortal"
