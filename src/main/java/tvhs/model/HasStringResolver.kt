/*
 * Marks models that carry an optional StringResolver for key lookups.
 */
package tvhs.model

interface HasStringResolver {
    val stringResolver: StringResolver?
}
