/*
 * Selects the player profile, either default or low latency.
 */
package de.meldalio.android.compose.storage

enum class PlayerProfile {
    DEFAULT,
    LOW_LATENCY,
}
