/*
 * Shows five image slots on a demo page, each loaded through renderUrl and drawn by its own state
 * lambda. demoPageFrameContent lays the slots out as a column: a row of two slots, one single
 * slot, then another row of two. Each renderUrl call gets an address and one of image01Content to
 * image05Content as its content. Each of those lambdas reads the current ImageLoadState from the
 * State it receives and picks what to draw: the painter on success, a red box on error, a blue box
 * while loading, and nothing when empty. registerItemContent is the route entry and hands all
 * rendering to Images02Screen.
 */
package app.demo.foundation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.demo4.StringKeys
import app.lane.ImageLoadState
import app.lane.TextComposables.StringText
import app.lane.renderUrl
import app.lane.resourceUrl
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.foundation.Images02DemoIntent
import de.meldalio.util.log.Logger
import androidx.compose.foundation.layout.BoxScope

/**
 * Holds the composable lambdas as vals so they can be passed as values to renderUrl and the router
 * rather than called directly; the object keeps no mutable state of its own.
 */
object ImageDemoComposables {

    /**
     * Route content with RouteScope as its receiver; it only delegates to
     * Images02Screen.content(), so any route-level behaviour lives there and not here.
     */
    val registerItemContent: @Composable RouteScope<MainRouterIntent, Images02DemoIntent>.() -> Unit = {
        Images02Screen.content()
    }

    /**
     * Reads imageData.value once into image, so the branch test and the smart cast to PainterState
     * use the same snapshot. Because the read happens inside composition, a change to the State
     * makes this lambda recompose and choose its branch again.
     */
    val image01Content: @Composable (imageData: State<ImageLoadState>) -> Unit = { imageData ->

        when (val image = imageData.value) {
            is ImageLoadState.PainterState -> {
                // The tag comes from Images02Screen for all five slots, so log lines from
                // different slots are told apart only by the "Image01" style prefix in the
                // message.
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                // The handler is copied to a local before the null check, so the call below uses
                // the same non-null reference. The message is sent only when a handler is set and
                // the configured level is DEBUG or lower. This runs in the composable body, so a
                // line is written on every recomposition in this state, not only once per state
                // change.
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    // The three trailing nulls fill the handler's remaining parameters, which
                    // these messages leave empty.
                    logHandler(logTag, "Image01 - TVImageData.Success", null, null, null)
                }
                // No modifier or contentScale is given, so the painter draws with Image's
                // defaults, which scale with ContentScale.Fit inside the space the parent offers.
                Image(
                    painter = image.painter,
                    contentDescription = null
                )
            }
            is ImageLoadState.ErrorState -> {
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image01 - TVImageData.Error", null, null, null)
                }
                // Error is marked by a red background behind the text. Box wraps its content by
                // default, so the red covers only the area of the "Error..." text at the top start
                // corner, not the whole slot.
                Box(
                    modifier = Modifier.background(Color.Red), contentAlignment = Alignment.TopStart
                ) {
                    StringText(stringValue = "Error...")
                }
            }
            is ImageLoadState.LoadingState -> {
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image01 - TVImageData.Loading", null, null, null)
                }
                // Loading uses the same layout as the error branch but with a blue background, so
                // the two states differ only in colour and text.
                Box(
                    modifier = Modifier.background(Color.Blue), contentAlignment = Alignment.TopStart
                ) {
                    StringText(stringValue = "Loading...")
                }
            }
            is ImageLoadState.EmptyState -> {
                // EmptyState writes its log line but emits no UI, so this lambda draws nothing in
                // the slot for that state.
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image01 - TVImageData.Empty", null, null, null)
                }
            }
        }
    }

    /**
     * Same branching as image01Content, and only the "Image02" label in the log messages differs.
     * A change to one slot's rendering must be repeated in each lambda if all slots are to stay
     * alike.
     */
    val image02Content: @Composable (imageData: State<ImageLoadState>) -> Unit = { imageData ->

        when (val image = imageData.value) {
            is ImageLoadState.PainterState -> {
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image02 - TVImageData.Success", null, null, null)
                }
                Image(
                    painter = image.painter,
                    contentDescription = null
                )
            }
            is ImageLoadState.ErrorState -> {
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image02 - TVImageData.Error", null, null, null)
                }
                Box(
                    modifier = Modifier.background(Color.Red), contentAlignment = Alignment.TopStart
                ) {
                    StringText(stringValue = "Error...")
                }
            }
            is ImageLoadState.LoadingState -> {
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image02 - TVImageData.Loading", null, null, null)
                }
                Box(
                    modifier = Modifier.background(Color.Blue), contentAlignment = Alignment.TopStart
                ) {
                    StringText(stringValue = "Loading...")
                }
            }
            is ImageLoadState.EmptyState -> {
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image02 - TVImageData.Empty", null, null, null)
                }
            }
        }
    }

    /**
     * Same as image01Content with the "Image03" label; this lambda renders the single slot in the
     * middle of the page.
     */
    val image03Content: @Composable (imageData: State<ImageLoadState>) -> Unit = { imageData ->

        when (val image = imageData.value) {
            is ImageLoadState.PainterState -> {
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image03 - TVImageData.Success", null, null, null)
                }
                Image(
                    painter = image.painter,
                    contentDescription = null
                )
            }
            is ImageLoadState.ErrorState -> {
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image03 - TVImageData.Error", null, null, null)
                }
                Box(
                    modifier = Modifier.background(Color.Red), contentAlignment = Alignment.TopStart
                ) {
                    StringText(stringValue = "Error...")
                }
            }
            is ImageLoadState.LoadingState -> {
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image03 - TVImageData.Loading", null, null, null)
                }
                Box(
                    modifier = Modifier.background(Color.Blue), contentAlignment = Alignment.TopStart
                ) {
                    StringText(stringValue = "Loading...")
                }
            }
            is ImageLoadState.EmptyState -> {
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image03 - TVImageData.Empty", null, null, null)
                }
            }
        }
    }

    /**
     * Same as image01Content with the "Image04" label; it draws the first of the two slots that
     * call renderUrl with ignoreCircuitImageService set to true.
     */
    val image04Content: @Composable (imageData: State<ImageLoadState>) -> Unit = { imageData ->
        when (val image = imageData.value) {
            is ImageLoadState.PainterState -> {
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image04 - TVImageData.Success", null, null, null)
                }
                Image(
                    painter = image.painter,
                    contentDescription = null
                )
            }
            is ImageLoadState.ErrorState -> {
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image04 - TVImageData.Error", null, null, null)
                }

                Box(
                    modifier = Modifier.background(Color.Red), contentAlignment = Alignment.TopStart

                ) {
                    StringText(stringValue = "Error...")
                }
            }
            is ImageLoadState.LoadingState -> {
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image04 - TVImageData.Loading", null, null, null)
                }
                Box(
                    modifier = Modifier.background(Color.Blue), contentAlignment = Alignment.TopStart
                ) {
                    StringText(stringValue = "Loading...")
                }
            }
            is ImageLoadState.EmptyState -> {
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image04 - TVImageData.Empty", null, null, null)
                }
            }
        }
    }

    /**
     * Differs from the other four only in its success branch, where the image is sized and scaled
     * explicitly. The error, loading and empty branches match the others apart from the "Image05"
     * label.
     */
    val image05Content: @Composable (imageData: State<ImageLoadState>) -> Unit = { imageData ->
        when (val image = imageData.value) {
            is ImageLoadState.PainterState -> {
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image05 - TVImageData.Success", null, null, null)
                }
                // fillMaxWidth makes the image take the full width offered by its parent.
                // ContentScale.Crop scales the painter to cover those bounds and clips the
                // overflow, instead of fitting it inside with empty margins. This is the only slot
                // that sets either option.
                Image(
                    modifier = Modifier.fillMaxWidth(),
                    painter = image.painter,
                    contentScale = ContentScale.Crop,
                    contentDescription = null
                )
            }
            is ImageLoadState.ErrorState -> {
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image05 - TVImageData.Error", null, null, null)
                }
                Box(
                    modifier = Modifier.background(Color.Red), contentAlignment = Alignment.TopStart

                ) {
                    StringText(stringValue = "Error...")
                }
            }
            is ImageLoadState.LoadingState -> {
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image05 - TVImageData.Loading", null, null, null)
                }
                Box(
                    modifier = Modifier.background(Color.Blue), contentAlignment = Alignment.TopStart
                ) {

                    StringText(stringValue = "Loading...")
                }
            }
            is ImageLoadState.EmptyState -> {
                val logTag = tag(Images02Screen)
                val logHandler = Logger.logHandler
                if (logHandler != null && Logger.logLevel <= Logger.Level.DEBUG) {
                    logHandler(logTag, "Image05 - TVImageData.Empty", null, null, null)
                }
            }
        }
    }

    /**
     * Lambda with a BoxScope receiver, so it must be invoked inside a Box, though it never uses
     * the scope's align modifier. With each slot at its 160 by 90 dp size, each row is 160 + 24 +
     * 160 = 344 dp wide, and the column stacks 90 + 24 + 90 + 24 + 90 = 318 dp high.
     */
    val demoPageFrameContent: @Composable BoxScope.() -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            // The first row places two slots that load the same resourceUrl side by side, so one
            // image source is rendered through two separate lambdas.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Each slot gets a fixed 160 by 90 dp size, which is a 16:9 box, and a hairline
                // red border that marks its outline. The address is resolved from
                // StringKeys.demoImage through resourceUrl.
                renderUrl(
                    modifier = Modifier
                        .size(width = 160.dp, height = 90.dp)
                        .border(width = Dp.Hairline, color = Color.Red),
                    url = resourceUrl(id = StringKeys.demoImage),
                    content = image01Content
                )

                // Horizontal 24 dp gap between the two slots of the row; the gaps between the
                // stacked parts of the column use height instead.
                Spacer(
                    modifier = Modifier.width(width = 24.dp)
                )

                renderUrl(
                    modifier = Modifier
                        .size(width = 160.dp, height = 90.dp)
                        .border(width = Dp.Hairline, color = Color.Red),
                    url = resourceUrl(id = StringKeys.demoImage),
                    content = image02Content
                )
            }

            // 24 dp vertical gap between the first row and the single middle slot.
            Spacer(
                modifier = Modifier.height(height = 24.dp)
            )

            // The middle slot loads a full absolute address rather than a resource key, and it
            // leaves ignoreCircuitImageService at its default like the first row.
            renderUrl(
                modifier = Modifier
                    .size(width = 160.dp, height = 90.dp)
                    .border(width = Dp.Hairline, color = Color.Red),
                url = "http://media.example/images/talkshow/Series_8015_4/pic_14638423.png",
                content = image03Content
            )

            Spacer(
                modifier = Modifier.height(height = 24.dp)
            )

            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The second row loads two external addresses with ignoreCircuitImageService set
                // to true, unlike the three slots above. image04Content draws with Image defaults
                // while image05Content fills and crops, so the two show how the same 160 by 90 dp
                // slot renders under each scaling.
                renderUrl(
                    modifier = Modifier
                        .size(width = 160.dp, height = 90.dp)
                        .border(width = Dp.Hairline, color = Color.Red),
                    url = "https://images.freeimages.com/images/large-previews/ac2/dream-1409582.jpg",
                    ignoreCircuitImageService = true,
                    content = image04Content
                )

                Spacer(
                    modifier = Modifier.width(width = 24.dp)
                )

                // The last slot, whose content is the only one where Image sets both a modifier
                // and a contentScale.
                renderUrl(
                    modifier = Modifier
                        .size(width = 160.dp, height = 90.dp)
                        .border(width = Dp.Hairline, color = Color.Red),
                    url = "https://images.freeimages.com/images/large-previews/6d5/lake-at-the-cottage-1372381.jpg",
                    ignoreCircuitImageService = true,
                    content = image05Content
                )
            }
        }
    }

}
