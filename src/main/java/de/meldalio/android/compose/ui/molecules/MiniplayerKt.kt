/*
 * Renders one miniplayer item from observed state as a column: an optional channel row, then a
 * program title row with an optional recording symbol, then optional metadata. A single
 * keypadVisible state ties the parts together. The number pad writes its visibility back into that
 * state. While the pad is open, the channel number is hidden and the logo, name, title, symbol and
 * metadata drop to 0.3 alpha. The three width properties at the end cap the title width according
 * to the recording and binge-watching flags.
 */
package de.meldalio.android.compose.ui.molecules

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.foundation.themeStateProvider as LocalImageCache
import de.meldalio.android.compose.foundation.defaultCache as defaultImageCache
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.ui.assets.Assets
import de.meldalio.android.testing.TestTags
import widgets.AssetImage
import keyintercept.KeyInterceptor
import app.badge.ChannelNumberConfiguration
import app.badge.KeyEventWrapper
import app.badge.NumberPad
import app.badge.ChipFactory as NumberPadLayout
import testing.applyTestTag
import app.lane.TextComposables.LocalTextStyle
import app.lane.TextComposables.StringText as Text
import tv.theme.AppTheme

/**
 * The default keypadVisible state is remembered inside this call, so the pad can only toggle
 * itself; a caller that passes its own state can also open or close the pad and see the changes
 * the pad makes.
 */
@Composable
fun MiniplayerItems.MiniplayerItem(
    id: String,
    modifier: Modifier = Modifier,
    miniplayerItem: State<MiniplayerItems.MiniplayerItem>,
    showMetadata: Boolean = true,
    keyEvent: State<KeyEventWrapper>? = null,
    keypadVisible: MutableState<Boolean> = remember { mutableStateOf(false) },
    onDigitInput: ((digit: Int) -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
) {
    Box(modifier = modifier.wrapContentSize()) {
        // The style is read once here and merged with the body typography for each text, while the
        // number pad reads LocalTextStyle.current directly; both give the same style within this
        // Box.
        val textStyle = LocalTextStyle.current
        // Everything but the number pad is dimmed while the pad is open
        val modifierFactor = when (keypadVisible.value) {
            true -> 0.3f
            else -> 1f
        }

        Column(modifier = Modifier
            .wrapContentSize()
            .align(Alignment.TopStart)
            .semantics {
                applyTestTag(TestTags.PLAYER_MINIPLAYER_IDENTIFIER)
            }
        ) {
            val channelNumber = miniplayerItem.value.channelNumber
            // The key interceptor, the number pad and the whole channel row exist only when a
            // channel number is present, so an item without one offers no digit input.
            if (channelNumber != null) {
                // The interceptor id is the item id plus "__digitkeys", so items with different
                // ids get distinct elements; it has empty content and only forwards onDismiss.
                KeyInterceptor.Element(
                    id = "${id}__digitkeys",
                    onKeyInterceptDismiss = onDismiss
                ) { }
                Row(modifier = Modifier.wrapContentSize()) {
                    NumberPadLayout.NumberPad(
                        Modifier.wrapContentWidth(),
                        "channelNumberInput",
                        ChannelNumberConfiguration(enabled = true),
                        LocalTextStyle.current.merge(AppTheme.typography.body),
                        keyEvent?.value,
                        keypadVisible.value,
                        {
                            // Writing the pad's reported visibility into the shared state triggers
                            // recomposition, which changes modifierFactor and the channel number's
                            // visibility.
                            keypadVisible.value = it
                        },
                        onDigitInput ?: { },
                    )

                    // The channel number is hidden while the number pad is open
                    if (!keypadVisible.value) {
                        Text(
                            channelNumber,
                            style = textStyle.merge(AppTheme.typography.body),
                            testTag = TestTags.PLAYER_MINIPLAYER_CHANNELNUMBER
                        )
                    }

                    // All sizes in this file are written as halves, so this gap is 12.dp and the
                    // logo below is 21.dp high.
                    Spacer(modifier = Modifier.width(24.dp / 2))
                    if (miniplayerItem.value.channelLogo != null) {
                        // The image cache is provided only around the logo, so AssetImage loads
                        // through defaultImageCache.
                        CompositionLocalProvider(LocalImageCache provides defaultImageCache) {
                            // channelLogo is read from state again here, so the elvis gives
                            // AssetImage a non-null string.
                            Assets.AssetImage(
                                Modifier
                                    .height(42.dp / 2)
                                    .align(Alignment.CenterVertically)
                                    .alpha(modifierFactor),
                                miniplayerItem.value.channelLogo ?: ""
                            )
                        }
                    } else {
                        // With no logo, the channel name is shown instead, or empty text when the
                        // name is also null.
                        Text(
                            miniplayerItem.value.channelName ?: "",
                            Modifier.alpha(modifierFactor),
                            style = textStyle.merge(AppTheme.typography.body)
                        )
                    }
                }
            }

            if (miniplayerItem.value.channelNumber != null) {
                // The 10.dp gap appears only when the channel row above was drawn.
                Spacer(modifier = Modifier.height(20.dp / 2))
            }
            Row {
                // The recording flag is checked first, so an item that is both recording and
                // binge-watching gets 864.dp; binge-watching alone gets 621.dp, and any other item
                // gets 888.dp.
                val actualWidth = if (miniplayerItem.value.isLtvActiveRecording){
                    MiniplayerItems.Defaults.PROGRAM_TITLE_WIDTH_LTV_ACTIVE_RECORDING
                }else if (miniplayerItem.value.isBingeWatching){
                    MiniplayerItems.Defaults.PROGRAM_TITLE_WIDTH_BINGE_WATCHING
                }else{
                    MiniplayerItems.Defaults.PROGRAM_TITLE_WIDTH_DEFAULT
                }
                // weight(1f, fill = false) lets the title shrink to leave room for the recording
                // symbol, widthIn caps it at actualWidth, and longer titles are cut to one line
                // with an ellipsis.
                miniplayerItem.value.programTitle?.let { title ->
                    Text(
                        title,
                        Modifier
                            .alpha(modifierFactor)
                            .weight(1f, fill = false)
                            .widthIn(max = actualWidth)
                            .alignByBaseline()
                            .semantics {
                                // The full title goes into semantics even when the visible text is
                                // ellipsized.
                                contentDescription = title
                            },
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle.merge(AppTheme.typography.body)
                    )
                }
                if (miniplayerItem.value.isLtvActiveRecording){
                    // showRedRecordIcon only selects which symbol is drawn; both are tinted with
                    // the recording colour.
                    val recordIcon = if (miniplayerItem.value.showRedRecordIcon){
                        "🔴"
                    }
                    else{
                        "⏺"
                    }
                    // clearAndSetSemantics leaves the symbol with no semantics, and
                    // alignByBaseline keeps it level with the title text.
                    Text(
                        recordIcon,
                        Modifier
                            .padding(start = 18.dp / 2)
                            .alpha(modifierFactor)
                            .alignByBaseline()
                            .clearAndSetSemantics { },
                        color = AppTheme.colors.recording,
                        style = textStyle.merge(AppTheme.typography.symbol)
                    )
                }
            }

            // Metadata and its 5.5.dp gap appear only when showMetadata is true and metadata is
            // non-null.
            if (showMetadata){
                miniplayerItem.value.metadata?.let { metadata ->
                    Spacer(modifier = Modifier.height(11.dp / 2))
                    Metadata.DEFAULT.MetadataItem(
                        Modifier.alpha(modifierFactor),
                        metadata,
                    )
                }
            }
        }
    }
}

/**
 * 1242.dp / 2 = 621.dp, the narrowest cap.
 */
val MiniplayerItems.Defaults.PROGRAM_TITLE_WIDTH_BINGE_WATCHING: Dp
    get() = 1242.dp / 2

/**
 * 1776.dp / 2 = 888.dp.
 */
val MiniplayerItems.Defaults.PROGRAM_TITLE_WIDTH_DEFAULT: Dp
    get() = 1776.dp / 2

/**
 * 1728.dp / 2 = 864.dp.
 */
val MiniplayerItems.Defaults.PROGRAM_TITLE_WIDTH_LTV_ACTIVE_RECORDING: Dp
    get() = 1728.dp / 2
