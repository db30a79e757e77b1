package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import app.stage.preview.StageState
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.molecules.preview.Previews

/** The background's image url (null without one). */
fun CatalogWithLanes.CatalogWithLanesState.getBackgroundImageUrl(): String? = backgroundImageUrl

/**
 * The structured grid page's form: [imageUrl] replaces the image ("" clears it), [showOverlaySplash]
 * hides it, [backgroundBehaviour] and [customGradientColor] replace theirs; null keeps the current value.
 */
fun CatalogWithLanes.CatalogWithLanesState.copyOrNew(
    imageUrl: String? = null,
    showOverlaySplash: Boolean? = null,
    backgroundBehaviour: Behavior? = null,
    customGradientColor: Color? = null,
): CatalogWithLanes.CatalogWithLanesState.Item =
    copyOrNew(backgroundImageUrl = imageUrl, hideImage = showOverlaySplash, stageBehavior = backgroundBehaviour, customGradientColor = customGradientColor)

/**
 * The lanes page in the structured grid page's call form: the preview's and the stage's backgrounds
 * ([backgroundImageUrl], [backgroundImageUrlStage]), the stage ([itemPrimaryText]), the focused tile's
 * [previewData], the [catalogData] drawn once [isLoaded], scrolled by [laneScrollState]; with
 * [isBackgroundVisible] the page opens on its stage (or its lanes without one) rather than the
 * personal bar. The stage's own url holder ([itemSecondaryText]), focus handler and lane count the
 * page keeps itself.
 */
@Composable
fun <T> CatalogWithLanes.Render(
    tag: String,
    backgroundImageUrl: State<CatalogWithLanes.CatalogWithLanesState>,
    backgroundImageUrlStage: State<CatalogWithLanes.CatalogWithLanesState>,
    itemPrimaryText: State<StageState.StageData>,
    itemSecondaryText: State<String?>,
    itemFocusHandler: (Nothing) -> Unit,
    isBackgroundVisible: Boolean,
    currentCount: Int,
    laneScrollState: ScrollState,
    catalogData: State<CatalogWithLanes.CatalogData<T>>,
    previewData: State<Previews.PreviewState>,
    isLoaded: State<Boolean>,
) {
    T_CatalogWithLanes(
        id = tag,
        imageDataPreview = backgroundImageUrl,
        imageDataStage = backgroundImageUrlStage,
        stageData = itemPrimaryText,
        previewData = previewData,
        catalogData = catalogData,
        initialReveal = isBackgroundVisible,
        isLoaded = isLoaded,
        position = laneScrollState,
    )
}

/** The personal bar's navigation id in the template, as the home page names it. */
val CatalogWithLanes.Constants.templateSubjectId: String get() = FENVELOR_NAVIGATION_ID

/** The background's image url (null without one). */
val CatalogWithLanes.CatalogWithLanesState.imageUrl: String? get() = backgroundImageUrl

/** The background with [url] ("" clears the image), [behavior] and [color] where given; [animate] the template decides itself. */
@Suppress("UNUSED_PARAMETER")
fun CatalogWithLanes.CatalogWithLanesState.withBackground(
    url: String?,
    animate: Boolean = true,
    behavior: Behavior? = null,
    color: Color? = null,
): CatalogWithLanes.CatalogWithLanesState.Item = copyOrNew(backgroundImageUrl = url, stageBehavior = behavior, customGradientColor = color)
