/*
 * Draws a page with a background image, a mini preview at the top, an optional title row with a
 * position counter, and a focusable lane of tiles below it. renderGrid is the entry point. It
 * calls the private renderTitle first, so the background is drawn beneath the rest of the Box
 * content. It then nests containers and a ConstraintLayout that place the title row and the lane
 * relative to the preview's bottom edge. One saved index, firstFocusableIndex, is passed to
 * rememberFocusedIndex, updated by the lane's index callback, and shown in the counter text.
 */
package de.meldalio.app.tv.pages.settings.belviLia

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.background.Backdrop as BackgroundImage
import app.background.renderBackgroundImage
import container.Containers
import container.rememberBackground
import de.meldalio.android.compose.intents.BelviLiaIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.background.Behavior
import de.meldalio.android.compose.ui.molecules.preview.MiniPreview
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.util.log.Logger
import androidx.compose.foundation.focusGroup
import app.catalog.grid.CatalogWithGrid.ImageInfo
import lane.Lane
import lane.Render
import compose.router.RouteScope
import app.list.rememberFocusedIndex
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import tv.theme.AppTheme
import theme.LocalColors

/**
 * The interface declares no members of its own; all code lives in the named companion, so callers
 * reach renderGrid through the interface name.
 */
interface BelviLiaViewUnstructuredGrid {

    companion object BelviLiaViewUnstructuredGridImplementation {

        /**
         * Chooses the background URL in priority order: backgroundImageUrl if it is non-blank,
         * otherwise pageBackgroundImageUrl if it is non-blank, otherwise an empty string. For
         * example, a blank backgroundImageUrl and a page URL "p" give "p". The theme resource is
         * passed separately and is not part of this choice.
         */
        @Composable
        private fun renderTitle(
            imageInfo: State<ImageInfo>
        ) {
            val imageUrl = with(imageInfo.value) {
                when {
                    !backgroundImageUrl.isNullOrBlank() -> backgroundImageUrl
                    !pageBackgroundImageUrl.isNullOrBlank() -> pageBackgroundImageUrl
                    else -> ""
                }
            }

            BackgroundImage.renderBackgroundImage(
                url = imageUrl ?: "",
                focusState = PageFocusState.BelowStage,
                behavior = Behavior.Lane,
                themeResId = imageInfo.value.themeBackgroundImageUrl,
            )
        }

        @Composable
        fun renderGrid(
            ctx: RouteScope<MainRouterIntent, BelviLiaIntent>,
            modifier: Modifier = Modifier,
            id: String,
            title: String,
            laneData: List<Tiles.LaneItem<*, *>>,
            previewData: State<Previews.PreviewState>,
            imageData: State<ImageInfo>
        ) {
            // The index starts at 0 and survives recreation through rememberSaveable. Because its
            // value is read during composition here, any change to it recomposes this function and
            // updates the counter.
            val firstFocusableIndex = rememberSaveable { mutableStateOf(0) }
            val focusTag = rememberFocusedIndex(firstFocusableIndex.value)

            // Debug log, only written when a printer is set and the level allows it
            val tag = logTag(this)
            val printer = Logger.printer
            // The message is written only when a printer is installed and the configured level
            // compares at or below DEBUG. The check runs on every composition of renderGrid.
            if (printer != null && Logger.level <= Logger.Level.DEBUG) {
                printer(tag, "BelviLiaViewUnstructuredGridImplementation", null, null, null)
            }

            Box(
                modifier = modifier.fillMaxWidth()
            ) {
                // Render background image for the title
                renderTitle(imageData)

                val colors = LocalColors.current
                // remember keeps the colors read on the first composition, so children keep seeing
                // those colors even if LocalColors changes higher up later.
                val lane = remember { colors }

                CompositionLocalProvider(
                    LocalColors provides lane
                ) {

                    Containers.Container(
                        id,
                        dynamicBackgrounds = true
                    ) {

                        ConstraintLayout(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    top = AppTheme.spacing.pageTop,
                                    start = AppTheme.spacing.pageStart,
                                    end = AppTheme.spacing.pageEnd
                                )
                                .containerModifier()
                        ) {
                            // Creates one reference each for the preview, the title row and the
                            // lane; the row and the lane are both positioned from the preview's
                            // bottom edge.
                            val (imageAnchor, label, laneReference) = createRefs()

                            Previews.MiniPreview(
                                Modifier.constrainAs(imageAnchor) {
                                    top.linkTo(parent.top)
                                    start.linkTo(parent.start)
                                },
                                previewData
                            )

                            Row(
                                Modifier.constrainAs(label) {
                                    // The row starts 36.dp below the preview. The lane starts
                                    // 58.5.dp below it, so the row has 22.5.dp before it reaches
                                    // the lane's top.
                                    top.linkTo(imageAnchor.bottom, margin = 72.dp / 2)
                                    start.linkTo(parent.start)
                                    end.linkTo(parent.end)
                                    // The row's width stretches from the parent's start to its
                                    // end, inside the page padding, so its children have a bounded
                                    // width.
                                    width = Dimension.fillToConstraints
                                }
                            ) {
                                // When the title is empty, neither the title nor the counter is
                                // drawn.
                                if (title.isNotEmpty()) {
                                    // weight with fill = false lets the title shrink and ellipsize
                                    // to make room for the counter, without stretching to fill the
                                    // row.
                                    Text(
                                        modifier = Modifier.weight(1f, fill = false),
                                        text = title,
                                        style = LocalTextStyle.current.merge(AppTheme.typography.title),
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                    // The counter is one-based. A saved index of 4 with 10 items
                                    // shows "5/10", and an empty lane shows "1/0".
                                    Text(
                                        modifier = Modifier.padding(start = 12.dp / 2),
                                        text = "${firstFocusableIndex.value + 1}/${laneData.size}",
                                        style = LocalTextStyle.current.merge(AppTheme.typography.label),
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                            }

                            Containers.Container(
                                "theGrid",
                                restoreFocus = true
                            ) {
                                val background = Containers.rememberBackground()
                                // The lane's height fills the space from 58.5.dp below the preview
                                // down to the parent's bottom. focusGroup groups the lane's
                                // focusable children for focus traversal.
                                Box(
                                    Modifier
                                        .constrainAs(laneReference) {
                                            top.linkTo(imageAnchor.bottom, margin = 117.dp / 2)
                                            start.linkTo(parent.start)
                                            end.linkTo(parent.end)
                                            bottom.linkTo(parent.bottom)
                                            height = Dimension.fillToConstraints
                                        }
                                        .focusGroup()
                                ) {
                                    // The background composable is called before Lane.Render, so
                                    // it is drawn underneath the tiles.
                                    background()
                                    Lane.Render(
                                        Modifier,
                                        "dataLane",
                                        Lane.Data(items = laneData),
                                        true,
                                        focusTag.laneState,
                                        { index ->
                                            firstFocusableIndex.value = index ?: 0
                                            focusTag.onIndexChanged(index)
                                        },
                                        ctx.state.isActive
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
