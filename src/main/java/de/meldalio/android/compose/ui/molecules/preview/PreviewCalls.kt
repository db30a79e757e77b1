package de.meldalio.android.compose.ui.molecules.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import de.meldalio.android.compose.ui.Global

/** The previews as the demo pages call them: each hands its state to the preview that draws it. */
val Previews.PreviewSingleton.instance: Previews get() = this

/** The detail page preview of [state]; [onClick] is its action button. */
@Composable
fun Previews.DetailPage(state: State<Previews.PreviewState>, onClick: () -> Unit) =
    DetailPagePreview(previewData = state, onBackClick = onClick)

/** The mini preview of [state]. */
@Composable
fun Previews.Mini(state: State<Previews.PreviewState>) = renderPreview(previewData = state)

/** The mini preview of [previewData] placed by [modifier], as the catalog templates call it. */
@Composable
fun Previews.MiniPreview(modifier: Modifier, previewData: State<Previews.PreviewState>) =
    renderPreview(modifier = modifier, previewData = previewData)

/** The focusable text preview of [state]. */
@Composable
fun Previews.FocusableText(state: State<Previews.PreviewState>) = showFocusableTextPreview(previewData = state)

/** The stage [tag] showing [data], following the page's focus [focusRequester]. */
@Composable
fun Previews.render(tag: String, data: List<Previews.PreviewState.Stage>, focusRequester: State<Global.PageFocusState>) =
    render(id = tag, previewData = data, focusState = focusRequester)

/** The preview of [data], as the search result template calls it (the mini preview of a fixed state). */
@Composable
fun Previews.Render(data: Previews.PreviewState) = renderPreview(previewData = androidx.compose.runtime.rememberUpdatedState(data))

/** The mini preview of [previewState], unplaced (the animated preview content's form). */
@Composable
fun Previews.MiniPreview(previewState: State<Previews.PreviewState>) = renderPreview(previewData = previewState)
