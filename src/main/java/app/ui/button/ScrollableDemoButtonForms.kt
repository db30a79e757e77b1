package app.ui.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Dp
import app.navigation.layer.FocusComponent

/**
 * The scrollable demos' button call forms (scrollable.demo). Each has a parameter list of its own, so
 * that it stays apart from the catalog's forms.
 */

/** The height of a primary M button (the catalog's button height), as the lazy column demo 1 asks its style. */
fun StyleCatalog.getPrimaryMHeight(): Dp = buttonHeight(this)

/** The same, with the style as argument (the lazy column demo 2's form). */
@JvmName("primaryMHeightOf")
fun getPrimaryMHeight(style: StyleCatalog): Dp = buttonHeight(style)

/** The lazy column demo 3's button: [tag] is its element id, [label] is shown. */
@Composable
fun StyleCatalog.Button(modifier: Modifier = Modifier, tag: String, label: String, onClick: () -> Unit = {}) =
    TaggedButton(modifier = modifier, tag = tag, text = label, onClick = onClick)

/** The scrollable section demo 3's button: [id] is its element id, [text] is shown. */
@Composable
fun StyleCatalog.taggedButton(modifier: Modifier, id: String, text: String) =
    TaggedButton(modifier = modifier, tag = id, text = text)

/** The scrollable section demo 1's buttons: [buttonId] is the element id, [text] is shown. */
@Composable
fun StyleCatalog.TaggedButton(buttonId: String, text: String, modifier: Modifier) =
    TaggedButton(modifier = modifier, tag = buttonId, text = text)

/** The lazy column demo 1's list button: [onFocused] runs when the button gains the focus. */
@Composable
fun StyleCatalog.TaggedButton(
    modifier: Modifier = Modifier,
    tag: String,
    text: String,
    onFocused: (FocusComponent) -> Unit,
    onClick: () -> Unit = {},
) = TaggedButton(modifier = modifier, tag = tag, text = text, onFocusGained = onFocused, onClick = onClick)

/** The scrollable section demo 2's button 2: drawn in the style [config], [action] is its element id, [label] is shown. */
@Composable
fun StyleCatalog.TaggedButton(config: StyleCatalog, modifier: Modifier, label: String, action: String) =
    config.TaggedButton(modifier = modifier, tag = action, text = label)

/** The scrollable section demo 2's button 4: drawn in [styles], [tag] is its element id and text, [layoutId] its layout id. */
@Composable
fun StyleCatalog.TaggedButton(styles: StyleCatalog, modifier: Modifier, layoutId: Any, tag: String) =
    styles.TaggedButton(modifier = modifier.layoutId(layoutId), tag = tag, text = tag)
