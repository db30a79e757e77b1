package detailpage

import androidx.compose.runtime.State

/** The detail page's title state: the title's opacity, animated with the section transition. */
class EpgPageState(val pageTitleVisibility: State<Float>) {
    /** The title's opacity, as the title's graphics layer reads it. */
    val opacity: State<Float> get() = pageTitleVisibility
}
