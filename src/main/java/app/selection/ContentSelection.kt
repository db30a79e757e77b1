package app.selection

import app.content.ContentItem

/** The content chosen for the player; null when nothing is chosen. */
class ContentSelection(@get:JvmName("content") val content: ContentItem?) {
    fun getContent(): ContentItem? = content
}
