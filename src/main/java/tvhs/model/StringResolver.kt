/*
 * Maps a string key to a text value, which may be null.
 */
package tvhs.model

interface StringResolver {
    fun resolve(key: String): String?
}
