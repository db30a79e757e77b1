/*
 * Whether scaling keeps or ignores the aspect ratio, each with a lowercase string value.
 */
package de.meldalio.android.compose.foundation

enum class ScaleAspectRatio(val value: String) {
    Keep("keep"),
    Ignore("ignore")
}
