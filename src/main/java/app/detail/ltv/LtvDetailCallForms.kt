package app.detail.ltv

import de.meldalio.android.compose.ui.molecules.preview.Previews

/**
 * The badge the LTV detail page pairs with its content rows and refreshes each minute (no file held it): the page's
 * main preview, whose running broadcast's progress moves with the time.
 */
internal typealias BadgeItem = Previews.PreviewState
