/*
 * Names four module phases; the declaration order Unspecified, Config, Run, Active sets their
 * ordinals.
 */
package de.meldalio.module

enum class BaseModulePhase {
    Unspecified,
    Config,
    Run,
    Active,
}
