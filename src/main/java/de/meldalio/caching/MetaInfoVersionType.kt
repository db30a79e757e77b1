/*
 * Enumerates two version kinds, filtered and unfiltered, as plain constants.
 */
package de.meldalio.caching

enum class MetaInfoVersionType {
    Filtered,
    Unfiltered
}
