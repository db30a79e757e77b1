package app.content

/** A piece of content the live player is asked to show (the content repository's items). */
data class ContentItem(val id: String)
