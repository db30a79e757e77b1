package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.header.HeaderContext
import app.stage.preview.StageState
import de.meldalio.android.compose.ui.molecules.preview.Previews
import stage.Stage

/**
 * The lanes template in the CatalogWithLanes demo's call form: [background] the preview's
 * background, [backgroundUrl] the stage's, [previewState] the focused tile's preview, [lanesData]
 * the personal bar and lanes, [headerContent] the header above them. The stage is the default one
 * ([theme] and [singleImageRatioEqualMode] the template keeps no setting for).
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun <T> CatalogWithLanes.Template(
    tag: String,
    background: MutableState<CatalogWithLanes.Background>,
    backgroundUrl: MutableState<CatalogWithLanes.Background>,
    theme: MutableState<Stage.Style.Variant>,
    previewState: MutableState<Previews.State>,
    lanesData: MutableState<CatalogWithLanes.Data<T>>,
    singleImageRatioEqualMode: MutableState<Boolean>,
    scrollState: ScrollState,
    headerContent: @Composable (HeaderContext) -> Unit,
) {
    val stage = remember { mutableStateOf<StageState.StageData>(StageState.StageData.EmptyStageData) }
    val loaded = remember { mutableStateOf(true) }
    val headerEnabled = remember { mutableStateOf(true) }
    T_CatalogWithLanes(
        id = tag,
        imageDataPreview = background,
        imageDataStage = backgroundUrl,
        stageData = stage,
        previewData = previewState,
        catalogData = lanesData,
        isLoaded = loaded,
        position = scrollState,
    ) {
        headerContent(HeaderContext(enabled = headerEnabled, onFocus = null))
    }
}
