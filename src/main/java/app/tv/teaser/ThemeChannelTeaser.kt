/*
 * Extension functions on ThemeChannelTeaser toggle a channel subscription and build tile and
 * preview states. executeAction suspends for the current list of subscribed ids, picks the
 * unsubscribe or subscribe link by membership and starts the update request without awaiting it.
 * The builders pick images from the image, icon and stage links. They mark a tile checked when
 * personalisationId is in subscribedItems.
 */
package app.tv.teaser

import android.content.Context
import app.guestmode.completeOnAnonymousAccess
import app.lanes.ThemeChannelSubscriptionUpdateParams
import app.monitoring.context.SystemMonitoringParameter
import app.navigation.ResourceIds
import app.rx.extensions.awaitFirst
import app.text.getString2
import de.meldalio.android.compose.ui.molecules.preview.Previews
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import de.meldalio.app.tv.extensions.actionMapper.ActionResult
import de.meldalio.tv.vod.common.VoDActionType
import de.meldalio.tv.vod.frontend.ApplicationClientVod
import de.meldalio.tv.vod.model.tvhs.ThemeChannelTeaser
import fenvelor.FenveLor
import tvhs.model.GridItem
import tvhs.model.tvhsItemMonitoringStrings
import io.reactivex.rxjava3.core.Observable

/**
 * Despite its name, this yields an image link: the image href first, then the icon href, and null
 * when both are missing.
 */
val ThemeChannelTeaser.teaserTitle: String?
    get() = image?.href ?: iconImage?.href

suspend fun ThemeChannelTeaser.executeAction(monitoringParams: SystemMonitoringParameter): ActionResult {
    // There is no locked branch here. Membership of personalisationId in the first emitted list
    // alone picks the link and the action type.
    val subscribedChannels = tvhsItemMonitoringStrings(monitoringParams).awaitFirst()

    val isSubscribed = subscribedChannels.contains(personalisationId)

    // A subscribed channel is unsubscribed, any other one subscribed
    val link = if (isSubscribed)
        this.unsubscribe
    else
        this.subscribe
    // A null link or href sends nothing. The request is started with subscribe and not awaited.
    link?.href?.let { themeChannelOptionHref ->
        ApplicationClientVod.updateThemeChannelSubscription(
            ThemeChannelSubscriptionUpdateParams(
                url = themeChannelOptionHref,
                actionType = if (isSubscribed) VoDActionType.Delete else VoDActionType.Add
            ),
            monitoringParams = monitoringParams
        ).completeOnAnonymousAccess().subscribe()
    }

    // The result is the same whether or not a request was sent.
    return ActionResult.Intent(false)
}

fun ThemeChannelTeaser.toTileData(
    onClick: ((GridItem) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onUpdateRequested: ((GridItem) -> Unit)?,
    subscribedItems: List<String>
): Tiles.FunctionalTile<ThemeChannelTeaser> {
    // The title text shows only when both the image and icon links are missing. For example, image
    // null and icon "i" gives backgroundImageUrl "i" and a null title.
    return Tiles.FunctionalTile(
        backgroundImageUrl = teaserTitle,
        title = if (teaserTitle == null) title else null,
        contentDescription = title ?: "",
        extraData = this,
        onFocusIn = { onFocusIn?.invoke(this) },
        onClick = { onClick?.invoke(this) },
        onUpdateRequested = { onUpdateRequested?.invoke(this) },
        checked = personalisationId != null && subscribedItems.contains(personalisationId)
    )
}

fun ThemeChannelTeaser.toFocusableTile(
    onClick: ((GridItem) -> Unit)?,
    onFocusIn: ((GridItem) -> Unit)?,
    onFocusOut: ((GridItem) -> Unit)?,
    subscribedItems: List<String>
): FenveLor.FenveLorTile<ThemeChannelTeaser> {
    // The foreground tries the icon href first and then teaserTitle, so the order is icon, then
    // image. For example, icon null and image "a" gives "a".
    return FenveLor.FenveLorTile(
        extraData = this,
        id = id ?: 0,
        title = title,
        foregroundImageUrl = iconImage?.href ?: teaserTitle,
        checked = personalisationId != null && subscribedItems.contains(personalisationId),
        onClick = { onClick?.invoke(this) },
        onFocusIn = { onFocusIn?.invoke(this) },
        onFocusOut = { onFocusOut?.invoke(this) }
    )
}

/**
 * Emits one Mini state. The context is used only to read the fallback strings, and channelLogo may
 * pass through as null.
 */
fun ThemeChannelTeaser.toPreviewData(
    context: Context
): Observable<Previews.PreviewState> {
    // Missing title and description fall back to resource strings. The background image prefers the stage
    // image, then the teaserTitle chain.
    return Observable.just(
        Previews.PreviewState.Mini(
            channelLogoUrl = channelLogo?.href,
            title = title ?: context.getString2(ResourceIds.themeChannelTitleFallback),
            description = description ?: context.getString2(ResourceIds.themeChannelDescriptionFallback),
            backgroundImage = stageImage?.href ?: teaserTitle
        )
    )
}
