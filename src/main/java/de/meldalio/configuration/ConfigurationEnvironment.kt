/*
 * Enumerates three configuration environments, T0, Prod and PreProd, in that ordinal order.
 */
package de.meldalio.configuration

enum class ConfigurationEnvironment {
    T0,
    Prod,
    PreProd,
}
