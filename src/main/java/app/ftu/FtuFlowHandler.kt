/*
 * Drives the wizard flow route shown as a dialog. A forward entry sends history straight to the
 * model's first page. A return by back navigation may ask to confirm the exit, and restarts at the
 * flow's first page if the user declines. In every other back case it reports a back_key message
 * to the dialog's message stream.
 */
package app.ftu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.dialog.DialogMessage
import app.dialog.DialogProps
import app.navigation.layer.LocalRootComponent
import app.rx.extensions.awaitFirst
import compose.router.RouteScope
import de.meldalio.app.tv.wizards.ftu.FTUWizardFlowIntent
import de.meldalio.app.tv.wizards.ftu.FTUWizardPageIntent
import de.meldalio.android.compose.intents.MainRouterIntent
import settings.storage as LocalStorageHolder

internal interface FTUFlowHandler {

    companion object {

        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, FTUWizardFlowIntent>, props: DialogProps<FlowModel>) {
            // Composition locals are read here, outside the effect, because they can only be read
            // during composition, not inside the suspend block.
            if (ctx.location.isBackNavigation) {
                val root = LocalRootComponent.current
                val context = LocalContext.current
                val storage = LocalStorageHolder.current

                // Keyed on Unit, the effect runs once while this branch stays in composition.
                LaunchedEffect(Unit) {
                    // The restart target comes from the flow response's first section's first
                    // page, not from firstPageUrl. A missing section, page, details or href gives
                    // null, and null skips the prompt.
                    val firstPageUrl = props.model.flowResponse.content.sections.firstOrNull()
                        ?.pages?.firstOrNull()?.getDetails()?.href

                    // Ask whether to leave the wizard; a declined exit restarts the flow at its first page
                    if (firstPageUrl != null && !props.model.skipExitDialog) {
                        val exitConfirmed = handleDialogs(
                            props.model.flowResponse,
                            root,
                            context,
                            storage,
                            props.model.monitoring
                        ).awaitFirst(true)
                        // A declined exit pushes the first page with both numeric arguments 0,
                        // then returns early so no back_key message is sent.
                        if (!exitConfirmed) {
                            ctx.history.startIntent(
                                FTUWizardPageIntent(firstPageUrl, 0, 0, props.model.backgroundImage)
                            )
                            return@LaunchedEffect
                        }
                    }
                    // Reached when the exit was confirmed, the prompt was skipped or no first page
                    // was found.
                    props.message.onNext(DialogMessage("back_key"))
                }
            } else {
                LaunchedEffect(Unit) {
                    // On a forward entry the model's firstPageUrl is pushed asynchronously from
                    // the effect.
                    ctx.history.startIntentAsync(
                        FTUWizardPageIntent(props.model.firstPageUrl, 0, 0, props.model.backgroundImage)
                    )
                }
            }
        }
    }
}
