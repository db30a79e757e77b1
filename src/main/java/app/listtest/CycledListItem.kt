package app.listtest

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Only title is observable state; counter and logoUrl are fixed at creation.
 */
class CycledListItem(val counter: Int, val logoUrl: String? = null, title: String? = null) {
    var title by mutableStateOf(title)

    /** The item's number, as the renderers pick their form by it. */
    val index: Int get() = counter

    /** Shows [text] as the row's title (the pages' ticker writes its count so). */
    fun log(text: String) { title = text }
}
