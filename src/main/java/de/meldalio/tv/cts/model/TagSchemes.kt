/*
 * Maps tag scheme kinds to their identifier strings, such as "genre-primary".
 */
package de.meldalio.tv.cts.model

enum class TagSchemes(val value: String) {
    MainGenre("genre-primary"),
    SecondaryGenre("genre-secondary"),
    Category("category");
}
