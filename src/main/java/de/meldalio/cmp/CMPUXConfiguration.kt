/*
 * Enumerates two configuration variants, Mobile and TV, with no attached data.
 */
package de.meldalio.cmp

enum class CMPUXConfiguration {
    Mobile,
    TV
}
