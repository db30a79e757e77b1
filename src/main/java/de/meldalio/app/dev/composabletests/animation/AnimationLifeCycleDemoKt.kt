/*
 * Gives the demo companion a TAG, used in its container id.
 */
package de.meldalio.app.dev.composabletests.animation

val AnimationLifeCycleDemo.Companion.TAG: String
    get() = "AnimationLifeCycleDemo"
