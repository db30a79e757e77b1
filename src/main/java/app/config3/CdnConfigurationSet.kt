/*
 * Holds one CDN section's flag for whether HTTP is restricted.
 */
package app.config3

data class CdnConfigurationSet(
    val httpRestricted: Boolean
)
