package app.ui.compose2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.compose2.StyleProviderRegistry.ContentTileScope
import bbcode.FormattedText

/*
 * The labels in the call form the label demos use: the registry first, then the modifier (null: none).
 */

@Composable
internal fun FenveLorLabel(registry: StyleProviderRegistry, modifier: Modifier?, text: String) =
    with(ContentTileScope) { FenveLorLabel(modifier ?: Modifier, text) }

@Composable
internal fun drawUpperCaseText(registry: StyleProviderRegistry, modifier: Modifier?, text: String) =
    registry.drawUpperCaseText(modifier ?: Modifier, text)

@Composable
internal fun drawUpperCaseTextVariant(registry: StyleProviderRegistry, modifier: Modifier?, text: String) =
    registry.drawUpperCaseTextVariant(modifier ?: Modifier, text)

@Composable
internal fun drawIconBlock(registry: StyleProviderRegistry, modifier: Modifier?, iconRes: Int) =
    registry.drawIconBlock(modifier ?: Modifier, iconRes)

@Composable
internal fun drawTopLabel(registry: StyleProviderRegistry, modifier: Modifier?, number: Int) =
    registry.drawTopLabel(modifier ?: Modifier, number)

/** The metadata labels of the content tiles. */
internal object Labels

/** A metadata label with [text], after the [icon] if one is given. */
@Composable
internal fun Labels.Label(text: String, icon: Int? = null) =
    with(ContentTileScope) { Label(text = text, startIcon = icon) }

/** A metadata label with formatted [text], after the [icon] if one is given. */
@Composable
internal fun Labels.LabelMetadata(text: FormattedText, icon: Int? = null) =
    with(ContentTileScope) { M_Label_Metadata(text = text, startIcon = icon) }
