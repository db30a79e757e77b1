/*
 * Renders a detail-page preview from a preview state. The public entry reads the state: a
 * DetailPage state is sized to a fixed box and handed to the private renderer, and any other state
 * leaves only a spacer of the same height. The renderer stacks a logo row, a title with an
 * optional recording indicator, metadata, a description and a bottom row holding an optional
 * action button and extra text. buildTitleText builds the styled title string, and the second
 * DetailPagePreview forwards its renamed parameters to the first.
 */
package de.meldalio.android.compose.ui.molecules.preview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.configuration.AppContext
import app.lane.AnnotatedText
import app.lane.TextComposables.LocalTextStyle as LocalBaseTextStyle
import app.lane.TextComposables.StringText
import app.navigation.layer.FocusComponent
import app.settings2.toComposeScope
import app.settings2.toGenericComposableFlags
import buttons.ActionButton
import buttons.Buttons
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.android.compose.ui.molecules.Metadata
import de.meldalio.android.compose.ui.molecules.MetadataItem
import de.meldalio.android.testing.TestTags
import de.meldalio.util.log.Logger
import logos.ChannelLogo
import logos.PartnerLogo
import logos.channelLogoSize
import app.indicator.IndicatorInfo
import tv.theme.AppTheme

/**
 * Halved value, so the preview box is 286.dp tall.
 */
val Previews.PreviewSingleton.M_PREVIEW_DETAILPAGE_HEIGHT: Dp
    get() = 572.dp / 2

/**
 * Halved value, so the preview box is 652.dp wide.
 */
val Previews.PreviewSingleton.M_PREVIEW_DETAILPAGE_WIDTH: Dp
    get() = 1304.dp / 2

@Composable
private fun renderDetailPageContent(
    modifier: Modifier = Modifier,
    item: Previews.PreviewState.DetailPage,
    maxLines: Int,
    detailpageType: Previews.DetailpageType,
    onItemFocus: ((FocusComponent) -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
) {
    // Debug logging runs only when the flags enable it, a log handler is set and the logger level
    // is at or below DEBUG.
    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        val logHandler = Logger.logHandler
        if (logHandler != null && Logger.level <= Logger.Level.DEBUG) {
            logHandler("M_Preview_Detailpage", "ItemRenderer - render", null, null, true)
        }
    }
    Column(modifier = modifier) {
        val partnerLogos = item.partnerLogoUrls

        // The logo row and the 12.dp gap after it appear only when there is a channel logo or at
        // least one partner logo, so neither leaves empty space when both are missing.
        if (item.channelLogoUrl != null || partnerLogos.isNullOrEmpty().not()) {
            Row {
                // A 12.dp spacer goes only between partner logos, never before the first, and each
                // logo is drawn with its own opacity as layer alpha.
                partnerLogos?.forEachIndexed { index, partnerLogo ->
                    if (index > 0) {
                        Spacer(modifier = Modifier.width(12.dp))
                    }
                    Assets.PartnerLogo(
                        logoUrl = partnerLogo.logoUrl,
                        modifier = Modifier.graphicsLayer { alpha = partnerLogo.opacity }
                    )
                }

                item.channelLogoUrl?.let { channelLogoUrl ->
                    if (partnerLogos.isNullOrEmpty().not()) {
                        Spacer(modifier = Modifier.width(12.dp))
                    }
                    Assets.ChannelLogo(
                        channelLogoUrl = channelLogoUrl,
                        modifier = Modifier.channelLogoSize(),
                    )
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
        }

        val isBig = detailpageType == Previews.DetailpageType.Big

        // Halved heights give 85.dp for Big and 66.5.dp otherwise; the title is laid out in this
        // fixed height and centred vertically by wrapContentHeight.
        val titleSize = when {
            isBig -> 170.dp
            else -> 133.dp
        }.div(2f)

        val titleStyle = when {
            isBig -> LocalBaseTextStyle.current.merge(AppTheme.typography.headline1)
            else -> LocalBaseTextStyle.current.merge(AppTheme.typography.headline5)
        }

        // The indicator is passed into buildTitleText and shown with highlightStyle right after
        // the title.
        val recordingInfo = createRecordingIndicator(item.recording)
        val highlightStyle = if (isBig) {
            LocalBaseTextStyle.current.merge(AppTheme.typography.headline1Second)
        } else {
            LocalBaseTextStyle.current.merge(AppTheme.typography.headline5Second)
        }
        val annotatedString = buildTitleText(item.title, recordingInfo, titleStyle, highlightStyle)

        // The title is capped at two lines whatever maxLines is, and titleStyle is both the base
        // style here and the span style of the title part.
        AnnotatedText(
            text = annotatedString,
            modifier = Modifier
                .height(titleSize)
                .wrapContentHeight(Alignment.CenterVertically),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = titleStyle,
            testTag = TestTags.EPG_PAGE_TITLE,
        )

        // Metadata and its leading 12.dp gap are shown only when the item has metadata.
        item.metadata?.let { metadata ->
            Spacer(modifier = Modifier.height(12.dp))

            Metadata.DEFAULT.MetadataItem(dataItem = metadata)
        }

        Spacer(modifier = Modifier.height(12.dp))

        // The description is 532.5.dp wide, matching the bottom row. With extraText, maxLines 3
        // becomes 2, while 1 stays 1 because of coerceAtLeast(1).
        StringText(
            text = item.description,
            modifier = Modifier.width(1065.dp / 2),
            textAlign = TextAlign.Start,
            lineHeight = 26.sp,
            overflow = TextOverflow.Ellipsis,
            // One line less when the extra text is shown below
            maxLines = if (item.extraText == null) {
                maxLines
            } else {
                (maxLines - 1).coerceAtLeast(1)
            }
        )

        // The bottom row has the same width as the description, so the button and extra text line
        // up under it.
        Row(
            modifier = Modifier.width(1065.dp / 2),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The action button exists only when onBackClick is given. onItemFocus reaches only
            // this button, so without a callback it is never used.
            onBackClick?.let { callback ->
                Buttons.ActionButton(
                    modifier = Modifier.padding(top = 12.dp),
                    contentDescription = "btnMore",
                    onFocus = onItemFocus,
                    onClick = callback,
                )
            }

            // The extra text keeps its 12.dp start padding even when no button is shown before it.
            item.extraText?.let { extraText ->
                StringText(
                    text = extraText,
                    modifier = Modifier.padding(
                        start = 12.dp,
                        top = 12.dp
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = LocalBaseTextStyle.current.merge(AppTheme.typography.caption),
                )
            }
        }
    }
}

/**
 * Public entry that reads previewData.value on each recomposition, so the state type picks between
 * content and placeholder.
 */
@Composable
fun Previews.DetailPagePreview(
    modifier: Modifier = Modifier,
    previewData: State<Previews.PreviewState>,
    maxLines: Int = 3,
    detailpageType: Previews.DetailpageType = Previews.DetailpageType.Big,
    onItemFocus: ((FocusComponent) -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
) {
    if (AppContext.toComposeScope().toGenericComposableFlags().isLoggingEnabled) {
        val logHandler = Logger.logHandler
        if (logHandler != null && Logger.level <= Logger.Level.DEBUG) {
            logHandler("M_Preview_Detailpage", "render", null, null, true)
        }
    }

    when (val value = previewData.value) {
        is Previews.PreviewState.DetailPage -> {
            val previewWidth = Previews.PreviewSingleton.M_PREVIEW_DETAILPAGE_WIDTH
            val previewHeight = Previews.PreviewSingleton.M_PREVIEW_DETAILPAGE_HEIGHT

            // Content is fixed to 652.dp by 286.dp on top of the caller's modifier.
            val modifier1 = modifier.size(
                width = previewWidth,
                height = previewHeight
            )

            renderDetailPageContent(
                modifier = modifier1,
                item = value,
                maxLines = maxLines,
                detailpageType = detailpageType,
                onItemFocus = onItemFocus,
                onBackClick = onBackClick
            )
        }

        else -> {
            // States other than DetailPage keep the preview's 286.dp height but set no width, so
            // surrounding layout holds its vertical space.
            Spacer(modifier = modifier.height(Previews.PreviewSingleton.M_PREVIEW_DETAILPAGE_HEIGHT))
        }
    }

}

/**
 * The defaults are used only when callers omit styles; the renderer always passes both. Without
 * recordingInfo the result is just the styled title.
 */
@Composable
fun buildTitleText(
    title: String,
    recordingInfo: IndicatorInfo? = null,
    titleSize: TextStyle = AppTheme.typography.title,
    timestampSize: TextStyle = AppTheme.typography.headline5Second
): AnnotatedString {
    // Every pushStyle is closed by a pop, so later appends do not inherit the title or indicator
    // styles.
    return buildAnnotatedString {
        pushStyle(titleSize.toSpanStyle())
        append(title)
        pop()

        recordingInfo?.let { info ->
            append(" ")
            pushStyle(timestampSize.toSpanStyle())
            // The colour span is nested inside the timestamp style, so the indicator's colour
            // overrides the colour from timestampSize while its other attributes remain.
            pushStyle(SpanStyle(color = info.color))
            append(info.text)
            pop()
            pop()
        }
    }
}

/** The EPG page's call form: [data] is the preview, [onButtonClicked] the description's line count, [type] its size. */
@Composable
fun Previews.DetailPagePreview(
    modifier: Modifier = Modifier,
    data: State<Previews.PreviewState>,
    onButtonClicked: Int,
    type: Previews.DetailpageType,
) = DetailPagePreview(modifier = modifier, previewData = data, maxLines = onButtonClicked, detailpageType = type)
