/*
 * Gives the screens' companion a constant log tag through an extension property.
 */
package app.demo.mediasession

val MediaSessionDemoScreens.Companion.TAG: String
    get() = "MediaSessionDemo"
