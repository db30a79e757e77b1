/*
 * Shared log tag for every EffectsLifecycleDemo trace message.
 */
package effects.lifecycle

val EffectsLifecycleDemo.Companion.TAG get() = "EffectsLifecycleDemo"
