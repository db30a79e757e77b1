package app.mapping

import app.content.ContentItem
import app.selection.ContentSelection

/** The selection of one content item. */
fun toContentSelection(item: ContentItem): ContentSelection = ContentSelection(item)
