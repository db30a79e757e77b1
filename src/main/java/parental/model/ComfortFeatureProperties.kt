/*
 * Plain value pair of an active flag and a lifetime.
 */
package parental.model

data class ComfortFeatureProperties(
        val isActive: Boolean,
        val lifeTime: Long
)
