/*
 * Adds a fixed TAG string to EasingDemo's companion through an extension property.
 */
package app.demo.animation

val EasingDemo.Companion.TAG: String
    get() = "EasingDemo"
