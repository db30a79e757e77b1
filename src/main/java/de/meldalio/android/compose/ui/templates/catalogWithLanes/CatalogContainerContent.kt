/*
 * Composes one catalog container: it registers UP, DOWN, EXIT and BACK key handlers, optionally
 * renders a header, then the navigation host, the stage background and a section transition
 * holding the lanes. The page focus, stage index and section transition state are shared
 * MutableStates passed into several handler objects, which change them in reaction to keys and
 * header callbacks. One FocusTracker created here is shared by the UP and DOWN handlers and the
 * lane content, so a selection change from a key is seen by the lanes.
 */
package de.meldalio.android.compose.ui.templates.catalogWithLanes

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.configuration.AppContext
import androidx.compose.ui.geometry.Offset
import config.appComponent
import config.logConfig
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import de.meldalio.android.compose.ui.Global.PageFocusState
import de.meldalio.android.compose.ui.templates.catalogWithLanes.CatalogWithLanes.Constants.CatalogWithLanesSections
import de.meldalio.util.log.Logger
import app.navigation.layer.ContainerScope
import focus.Key
import app.navigation.layer.KeyFilter
import app.navigation.layer.LayerScope
import kotlinx.coroutines.CoroutineScope
import focus.renderNavigationHost
import app.header.HeaderContext
import app.stage.preview.StageState
import focus.FocusTracker
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.ScrollState

internal class CatalogContainerContent(
    private val headerContent: (@Composable (HeaderContext) -> Unit)?,
    private val offset : State<Float>,
    private val sections: MutableTransitionState<CatalogWithLanesSections>,
    private val hasSelection: Boolean,
    private val data : State<CatalogWithLanes.CatalogWithLanesData<*>>,
    private val laneStateA : ScrollState,
    private val laneStateB : ScrollState,
    private val focusState: MutableState<PageFocusState>,
    private val indexState: MutableState<Int>,
    private val stageIndex: MutableState<Int>,
    private val progressAnimation: suspend (Offset?, Float) -> Unit,
    private val laneItems: State<StageState.StageData>,

) : @Composable (ContainerScope) -> Unit {

    @Composable
    override fun invoke(containerScope: ContainerScope) {

        // Coroutines the handlers launch run in this scope and are cancelled once this content
        // leaves the composition.
        val scope = rememberCoroutineScope()

        // The level 4 render trace is printed only if the debug config is on, a printer is set and
        // the logger level is DEBUG or lower.
        if (logConfig(appComponent(AppContext)).isDebugEnabled()) {
            val logger = Logger.Companion
            val printer = logger.printer
            if (printer != null && logger.level <= Logger.Level.DEBUG) {
                printer("T_CatalogWithLanes", "CatalogWithLanesImplementation - render - level 4", null, null, true)
            }
        }

        // Remembered so the tracker, starting at 0, survives recompositions instead of resetting
        // the selection each time.
        val selection = remember {
            FocusTracker<Int>().also { it.current = 0 }
        }

        //UP
        LayerScope.Key(
            KeyFilter(KeyCodeConfig.UP_KEY),
            onUp = ResetSelectionLambda(selection)
        )

        //DOWN
        LayerScope.Key(
            KeyFilter(KeyCodeConfig.DOWN_KEY),
            onUp = SelectNextLambda(selection)
        )

        BackKeys(containerScope, scope)

        if (headerContent != null) {
            val renderCallBackContext = remember {
                // Built once in the remember block, yet it reads State objects, so the header
                // still sees later focus and data changes; readers recompose only when the boolean
                // flips.
                val checkBelowStage = derivedStateOf(BelowStageCheck(focusState = focusState, fenveLor = data))

                // The header's callback: it moves focus above the stage and opens the Stage
                // section.
                val renderCallback = StageSwipeHandler(focusState, stageIndex, sections, scope, progressAnimation)
                HeaderContext(checkBelowStage, renderCallback)
            }

            headerContent(renderCallBackContext)
        }

        // Not remembered, so a new handler object is created on every recomposition.
        val lambda = StageOpenLambda(focusState, stageIndex, sections, scope, progressAnimation)
        LayerScope.renderNavigationHost(
            lambda,
            renderLane = RenderLanesLambda(laneItems, focusState, sections)
        )

        StageBackground(offset, sections)

        // LaneItemContent is invoked with a State<Dp> offset, which it applies to the lane column.
        SectionTransition(
            sections,
            LaneItemContent(
                laneStateA,
                hasSelection,
                stageIndex,
                sections,
                progressAnimation,
                data,
                focusState,
                laneStateB,
                indexState,
                selection
            )
        )
    }

    /**
     * EXIT and, below the stage or on a later personal bar tile, BACK take the focus back to the personal bar
     * (its first tile) in [containerScope], the key's scroll and focus steps running in [scope].
     */
    @Composable
    fun BackKeys(containerScope: ContainerScope, scope: CoroutineScope) {
        //EXIT_KEY
        val laneSwitch = LaneSwitchLambda(hasSelection, scope, data, laneStateA, laneStateB, containerScope)
        LayerScope.Key(
            KeyFilter(KeyCodeConfig.EXIT_KEY),
            onUp = laneSwitch
        )

        // BACK
        val laneBack = FocusChangeLambda(data, hasSelection, focusState, scope, indexState,
            laneStateA, containerScope, laneStateB)
        // Unlike the EXIT handler, the BACK handler also receives focusState and indexState.
        LayerScope.Key(
            KeyFilter(KeyCodeConfig.BACK_KEY),
            onUp = laneBack
        )
    }
}
