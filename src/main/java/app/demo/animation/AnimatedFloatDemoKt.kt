/*
 * Gives the AnimatedFloatDemo companion a TAG property that always returns a fixed literal.
 */
package app.demo.animation

val AnimatedFloatDemo.Companion.TAG: String
    get() = "AnimatedFloatDemo"
