/*
 * Names the router intent kinds, each mapped to a camel-case string value.
 */
package de.meldalio.android.compose.router

enum class BaseIntentType(val value: String) {
    Forward("forward"),
    ForwardSingleTop("forwardSingleTop"),
    Backward("backward"),
    Replace("replace"),
    Exit("exit")
}
