/*
 * Tags the kind of intent data; NewIntent is the only entry.
 */
package de.meldalio.android.compose.runtime

enum class IntentDataType {
    NewIntent
}
