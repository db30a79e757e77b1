/*
 * Three lane states, declared in order Below, Active, Above.
 */
package de.meldalio.android.compose.foundation

enum class LaneState {
    Below,
    Active,
    Above
}
