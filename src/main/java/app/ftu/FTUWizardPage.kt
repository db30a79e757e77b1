package app.ftu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.dialog.DialogProps
import app.dialog.FinishMessage
import app.lane.TextComposables.StringText
import app.navigation.layer.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.navigation.Container
import de.meldalio.android.compose.navigation.Element
import de.meldalio.android.compose.router.BaseIntentType
import de.meldalio.app.tv.wizards.ftu.FTUWizardPageIntent
import tv.theme.AppTheme

/**
 * One page of the first-time usage wizard: the page answer the flow loaded for the intent's url
 * (headline, text, the page's action and footer). Next opens the following page of the flow, or
 * finishes the wizard after the last one; Back returns to the page before, and from the first
 * page to the flow, which asks whether to leave.
 */
interface FTUWizardPage {
    companion object {
        @Composable
        internal fun Content(ctx: RouteScope<MainRouterIntent, FTUWizardPageIntent>, props: DialogProps<FlowModel>) {
            val intent = ctx.location.intent
            val page = props.model.flowData[intent.url]?.content
            val next = nextPage(props.model, intent)
            // A page's action may hold Next back until the user has chosen.
            val enableNext = remember(intent.url) { mutableStateOf(true) }
            LayerScope.Key(KeyFilter(KeyCodeConfig.BACK_KEY)) {
                ctx.history.startIntentAsync(type = BaseIntentType.Backward)
                true
            }
            Column(Modifier.fillMaxSize().background(AppTheme.colors.background).padding(48.dp).testTag(TAG)) {
                StringText(page?.headline.orEmpty(), color = AppTheme.colors.text)
                StringText(page?.text.orEmpty(), color = AppTheme.colors.text)
                page?.action?.setting?.let { ActionsFtuItem(action = it, enableNext = enableNext, TAG = TAG) }
                Spacer(Modifier.height(24.dp))
                LayerScope.Container("${TAG}__${ctx.location.id}") {
                    Row {
                        LayerScope.Element("next", disabled = !enableNext.value, onClick = {
                            if (next != null) ctx.history.startIntentAsync(next) else props.message.onNext(FinishMessage("finish"))
                        }) {
                            Box(Modifier.applyFocusModifier().modifyFocus().padding(12.dp)) {
                                StringText(stringResource(if (next != null) R.string.nextButtonLabel else R.string.button_ok), color = AppTheme.colors.text)
                            }
                        }
                        LayerScope.Element("back", onClick = { ctx.history.startIntentAsync(type = BaseIntentType.Backward) }) {
                            Box(Modifier.applyFocusModifier().modifyFocus().padding(12.dp)) {
                                StringText(stringResource(R.string.back), color = AppTheme.colors.text)
                            }
                        }
                    }
                }
                page?.footer?.let { StringText(it, color = AppTheme.colors.text) }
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
