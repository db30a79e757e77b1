package valraren

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import app.monitoring.context.BaseAttribute
import app.codeid.TypedCodeID
import app.monitoring.context.SystemMonitoringParameter
import app.monitoring.context.ValueProvider
import de.meldalio.net.messaging.messages.IntentPayloadType
import de.meldalio.systemmonitoring.SystemMonitoring
import de.meldalio.systemmonitoring.SystemMonitoringEvents
import de.meldalio.systemmonitoring.sendPageLifecycle
import de.meldalio.systemmonitoring.sendUiAttributeList

/**
 * The UI tagging of the screens: a page ([PageLifecycle]) reports entering and leaving, the layouts
 * inside it ([ValraRenLayout]) add their attributes to the [UITaggingComponent] of [defaultComponent],
 * and a tagged element ([UITaggingValraRen]) reports its clicks with all attributes around it.
 */
object ValraRenScreen {

    val DEFAULT: ValraRenScreen get() = this

    /**
     * A page: sends EnterPage when it enters the composition and LeavePage when it leaves, and
     * gives its content a component whose clicks and focus changes are reported for this page.
     */
    /**
     * [PageLifecycle] in the call form of the LTV detail screen ([ds] is the class id, [callID] the
     * call id, [type] the payload type); [validation] is not read by the tagging.
     */
    @Composable
    fun PageLifecycle(ds: TypedCodeID, callID: String?, type: IntentPayloadType?, validation: Boolean, content: @Composable PageMonitoringData.() -> Unit) =
        PageLifecycle(classId = ds, callId = callID, payloadType = type, content = content)

    /** [PageLifecycle] in the call form of the voice search screen ([identifierPath] is the payload type). */
    @Composable
    fun PageLifecycle(classID: TypedCodeID, identifierPath: IntentPayloadType?, content: @Composable PageMonitoringData.() -> Unit) =
        PageLifecycle(classId = classID, payloadType = identifierPath, content = content)

    @Composable
    fun PageLifecycle(
        classId: TypedCodeID,
        callId: String? = null,
        payloadType: IntentPayloadType? = null,
        content: @Composable PageMonitoringData.() -> Unit,
    ) {
        val parent = defaultComponent.current
        val data = remember(classId, callId, payloadType) {
            SystemMonitoring.PageLifecycleData(classID = classId, correlationId = callId, voiceIntentPayloadType = payloadType)
        }
        val component = remember(parent, data) {
            fun report(reason: SystemMonitoring.PageLifecycleReason): (SystemMonitoring.PageLifecycleData) -> Unit =
                { SystemMonitoringEvents.sendPageLifecycle(it, reason, it.correlationId) }
            UITaggingComponent(
                parent.data,
                data,
                enableComposition = true,
                report(SystemMonitoring.PageLifecycleReason.ClickElement),
                report(SystemMonitoring.PageLifecycleReason.FocusElement),
                report(SystemMonitoring.PageLifecycleReason.LostFocus),
                parent.registerUITaggingElement,
                parent.onUITaggingDataCollection,
            )
        }
        DisposableEffect(data) {
            SystemMonitoringEvents.sendPageLifecycle(data, SystemMonitoring.PageLifecycleReason.EnterPage, callId)
            onDispose {
                SystemMonitoringEvents.sendPageLifecycle(data, SystemMonitoring.PageLifecycleReason.LeavePage, callId)
            }
        }
        val monitoringData = remember(data) { PageMonitoringData(data, SystemMonitoringParameter(parameterContext = classId.title)) }
        CompositionLocalProvider(defaultComponent provides component) {
            monitoringData.content()
        }
    }

    /** A page of the page tagging ([PageLifecycle]) with its [configuration] registered while it shows. */
    @Composable
    fun Content(
        classId: TypedCodeID,
        callId: String?,
        payloadType: IntentPayloadType?,
        configuration: app.monitoring.context.ConfigurationRegistry.Configuration,
        content: @Composable PageMonitoringData.() -> Unit,
    ) {
        // The page's configuration counts while the page shows (the player pages name theirs).
        DisposableEffect(configuration) {
            val key = app.monitoring.context.ConfigurationRegistry.addConfiguration(configuration)
            onDispose { app.monitoring.context.ConfigurationRegistry.removeConfiguration(key) }
        }
        PageLifecycle(classId, callId, payloadType, content)
    }

    /**
     * A page's title layout: its content, with the page, section and overlay titles drawn over it.
     */
    @Composable
    fun Content(
        pageTitleProvider: @Composable () -> Unit,
        titleProvider: @Composable () -> Unit,
        overlayTitleProvider: @Composable () -> Unit,
        content: @Composable () -> Unit,
    ) {
        content()
        pageTitleProvider()
        titleProvider()
        overlayTitleProvider()
    }

    /**
     * A layout level: its attributes are added to those of the enclosing levels.
     */
    @Composable
    fun ValraRenLayout(
        attributes: List<ValueProvider<*>> = emptyList(),
        content: @Composable () -> Unit,
    ) {
        val parent = defaultComponent.current
        val component = remember(parent, attributes) { parent.copy(data = parent.data + attributes) }
        CompositionLocalProvider(defaultComponent provides component, content = content)
    }

    /** A layout level in the catalog's form: its [baseAttributes], an absent (null) one left out. */
    @Composable
    fun ValraRenLayout(baseAttributes: List<ValueProvider<*>?>, content: @Composable () -> Unit) =
        ValraRenLayout(attributes = baseAttributes.filterNotNull(), content = content)

    /**
     * A tagged element: a click (onClickValraRen) reports the element's attributes with those of the
     * enclosing levels and then runs [onClick]; clicklessEventTrigger reports without running it.
     */
    @Composable
    fun UITaggingValraRen(
        attributes: List<ValueProvider<*>>,
        onClick: () -> Unit,
        content: @Composable ClickCallbacks.() -> Unit,
    ) {
        val component = defaultComponent.current
        val callbacks = remember(component, attributes, onClick) {
            val report = {
                component.onClickPageLifecycle(component.pageLifecycleData)
                SystemMonitoringEvents.sendUiAttributeList(
                    (component.data + attributes).filterIsInstance<BaseAttribute<*>>(),
                    component.pageLifecycleData.correlationId,
                )
            }
            ClickCallbacks(onClickValraRen = { report(); onClick() }, clicklessEventTrigger = report)
        }
        callbacks.content()
    }

    /** The same for an element whose click may be absent ([onClick] null: the click is only reported). */
    @Composable
    @JvmName("UITaggingValraRenOptionalClick")
    fun UITaggingValraRen(
        attributes: List<ValueProvider<*>>,
        onClick: (() -> Unit)?,
        content: @Composable ClickCallbacks.() -> Unit,
    ) = UITaggingValraRen(attributes, onClick ?: {}, content)
}
