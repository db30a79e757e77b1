package app.lane

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle

/*
 * Names the UI-design demos (program info) give the tree's members.
 */

/** The demo page frame's content scope, as the program info demo names it. */
typealias DemoPageFrameScope = androidx.compose.foundation.layout.BoxScope

/** A text in [style], as the program info demo calls it. */
@Composable
fun Text(text: String, modifier: Modifier = Modifier, style: TextStyle) = TextComposables.StringText(text, modifier, style)

/** An image by its [resource] URL, as the typography demo calls it. */
@Composable
fun TVImage(modifier: Modifier = Modifier, resource: String) = TVImage(modifier = modifier, url = resource)

/** The image [imageUrl] placed by [alignment] and scaled by [contentScale], as the edit mode demo calls it. */
@Composable
fun TVImage(modifier: Modifier = Modifier, imageUrl: String, alignment: Alignment, contentScale: ContentScale) =
    TVImage(modifier = modifier, url = imageUrl, alignment = alignment, contentScale = contentScale)

/** The ambient text style, as the Fenvelor lane examples name it. */
val LocalTextStyle get() = TextComposables.LocalTextStyle

/** A text in [textstyle], as the Fenvelor lane examples call it. */
@Composable
fun StringText(text: String, modifier: Modifier = Modifier, textstyle: TextStyle) = TextComposables.StringText(text, modifier, textstyle)
