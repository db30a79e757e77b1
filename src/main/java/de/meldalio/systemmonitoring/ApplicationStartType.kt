/*
 * App start kinds Cold, Hot and Warm, plus Unknown used as default.
 */
package de.meldalio.systemmonitoring

enum class ApplicationStartType {
    Unknown,
    Cold,
    Hot,
    Warm
}
