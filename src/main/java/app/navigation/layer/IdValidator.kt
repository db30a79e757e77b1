/*
 * Cleans and checks navigation ids against the ASCII letter, digit and underscore set.
 */
package app.navigation.layer

import de.meldalio.android.compose.navigation.NavigationException

private val invalidCharsPattern = Regex("[^a-zA-Z0-9_]")
private val validIdPattern = Regex("^[a-zA-Z0-9_]+$")

fun String.sanitizeId(): String {
    return this.replace(invalidCharsPattern, "_")
}

fun validateId(id: String) {
    // Empty ids fail too, since the pattern needs one or more characters.
    if (!id.matches(validIdPattern)) {
        throw NavigationException(
            "The navigation id contains invalid characters. id: '${id}'"
        )
    }
}
