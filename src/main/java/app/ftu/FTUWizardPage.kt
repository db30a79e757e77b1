package app.ftu

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.R
import app.dialog.DialogProps
import app.dialog.FinishMessage
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.app.tv.wizards.ftu.FTUWizardPageIntent
import ftu.OnboardingItems
import ftu.content

/**
 * One page of the first-time usage wizard: the page answer the flow loaded for the intent's url,
 * shown in the onboarding page layout (headline, text, more info, the page's action item). Next
 * opens the following page of the flow, or finishes the wizard after the last one; Back returns to
 * the page before, and from the first page to the flow, which asks whether to leave.
 */
interface FTUWizardPage {
    companion object {
        @Composable
        internal fun Content(ctx: RouteScope<MainRouterIntent, FTUWizardPageIntent>, props: DialogProps<FlowModel>) {
            val intent = ctx.location.intent
            val page = props.model.flowData[intent.url]?.content
            val next = nextPage(props.model, intent)
            val back = { ctx.history.startIntentAsync(type = BaseIntentType.Backward); Unit }
            LayerScope.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) { back(); true }
            val item = OnboardingItems.MultiActionPageItem(
                sectionTitle = props.model.flowResponse.content.sections.getOrNull(intent.section)?.title.orEmpty(),
                pageHeadline = page?.headline.orEmpty(),
                backButtonText = stringResource(R.string.back),
                nextButtonText = stringResource(if (next != null) R.string.nextButtonLabel else R.string.button_ok),
                backButtonClick = back,
                nextButtonClick = {
                    if (next != null) ctx.history.startIntentAsync(next) else props.message.onNext(FinishMessage("finish"))
                },
                text = page?.text,
                infoText = page?.moreInfoText,
                backgroundImage = page?.bgImage?.href ?: props.model.backgroundImage,
            )
            // A page's action may hold Next back until the user has chosen.
            val enableNext = remember(intent.url) { mutableStateOf(true) }
            OnboardingItems.content("${TAG}__${ctx.location.id}", item) { _, disableNextButton ->
                page?.action?.setting?.let { ActionsFtuItem(action = it, enableNext = enableNext, TAG = TAG) }
                // set as the page composes (before its buttons), so that Next is enabled from the start and takes the
                // page's first focus, unless the action holds it back
                disableNextButton.value = !enableNext.value
            }
        }

        /**
         * The page after the intent's: the next page of its section, else the first page of the
         * next section that has one; null after the last page of the flow.
         */
        internal fun nextPage(model: FlowModel, intent: FTUWizardPageIntent): FTUWizardPageIntent? {
            val sections = model.flowResponse.content.sections
            val pages = sections.getOrNull(intent.section)?.pages.orEmpty()
            pages.getOrNull(intent.page + 1)?.getDetails()?.href?.let {
                return FTUWizardPageIntent(it, intent.section, intent.page + 1, model.backgroundImage)
            }
            for (section in intent.section + 1 until sections.size) {
                sections[section].pages.firstOrNull()?.getDetails()?.href?.let {
                    return FTUWizardPageIntent(it, section, 0, model.backgroundImage)
                }
            }
            return null
        }
    }
}
