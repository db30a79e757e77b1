package app.background

import androidx.compose.runtime.Composable
import app.background2.SingletonHolder
import app.background2.renderBackgroundImage
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.background.Behavior

/** A page's own backdrop: the image drawn behind a template's content. */
object Backdrop

/**
 * Draws [imageUrl] (or, when it is blank, the [imageData] image) as the page's backdrop: the first
 * commit's page backdrop (app.background2), [imageData] also giving the colour under it.
 * [behavior] and [targetFocus] name the page part the backdrop belongs to.
 */
@Composable
fun Backdrop.renderBackgroundImage(
    behavior: Behavior,
    imageUrl: String,
    targetFocus: PageFocusState,
    imageData: String?,
) = SingletonHolder.renderBackgroundImage(behavior = behavior, imageUrl = imageUrl, pageState = targetFocus, fallbackImageUrl = imageData)

/** [renderBackgroundImage] in the BelviLia grid's call form: [url] first, then the theme's image [themeResId]. */
@Composable
fun Backdrop.renderBackgroundImage(url: String, focusState: PageFocusState, behavior: Behavior, themeResId: String?) =
    renderBackgroundImage(behavior = behavior, imageUrl = url, targetFocus = focusState, imageData = themeResId)
