package teasers

import de.meldalio.android.compose.ui.molecules.preview.Previews
import io.reactivex.rxjava3.core.Observable

/** A lane item that is a teaser bringing its own preview (the structured grid page shows it when focused). */
interface TeaserItem {
    fun preview(): Observable<Previews.PreviewState>
}
