/*
 * Separates a star key function of type App from one of type Function.
 */
package de.meldalio.android.compose.storage

import androidx.annotation.Keep

@Keep
enum class StarKeyFunctionType {
    App,
    Function
}
