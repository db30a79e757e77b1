package app.tv.teaser

import compose.router.RouterComponent
import compose.router.BaseIntent
import de.meldalio.android.compose.router.BaseIntentType

/** The detail page buttons' form of [RouterComponent.startIntent]: [intentType] is the navigation type. */
internal suspend fun <T : BaseIntent> RouterComponent<T>.startIntent(intent: T?, intentType: BaseIntentType): Boolean =
    startIntent(intent, type = intentType)
