/*
 * Three sort choices: no ordering, alphabetical, or by usage.
 */
package de.meldalio.app.tv.android

enum class AppSortMode {
    None, Alphabetical, ByUsage
}
