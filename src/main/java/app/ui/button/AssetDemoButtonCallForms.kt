package app.ui.button

import androidx.compose.runtime.Composable

/**
 * The asset demos' button call forms. Each has its own receiver (`ButtonComponents` or the catalog's
 * companion) so that it stays apart from the catalog's forms with the same parameter types.
 */

/** The gradient demo's promotion button: [identifier] is its element id, [label] its text. */
@Composable
fun ButtonComponents.PromotionButton(identifier: String, label: String, onClick: () -> Unit) =
    PromotionButton(tag = identifier, label = label, onClick = onClick)

/** The oval gradients demo's button: [title] is its element id, [text] is shown. */
@Composable
fun ButtonComponents.TaggedButton(title: String, text: String, onClick: () -> Unit) =
    TaggedButton(tag = title, text = text, onClick = onClick)

/** The miniplayer showcase's button: [secondaryLabel] is its element id, [primaryLabel] is shown. */
@Composable
fun StyleCatalog.StyleList.TaggedButton(secondaryLabel: String, primaryLabel: String, onClick: () -> Unit) =
    TaggedButton(tag = secondaryLabel, text = primaryLabel, onClick = onClick)
