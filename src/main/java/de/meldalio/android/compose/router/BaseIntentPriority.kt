/*
 * Lists intent priority levels, each paired with a lowercase string value.
 */
package de.meldalio.android.compose.router

enum class BaseIntentPriority(val value: String) {
    Normal("normal"),
    Middle("middle"),
    High("high"),
}
