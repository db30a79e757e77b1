/*
 * Composes a key-scrollable column with an optional scrollbar thumb. One remembered coroutine
 * scope is shared by every key listener. The UP and DOWN listener sets are registered only while
 * the remembered CanScrollUp and CanScrollDown states read true, while the channel set is
 * registered on every pass. The content lambda is composed twice: once inside an outer layout node
 * measured by ContentMeasurePolicy and wrapping an inner column, and once through v_2.a with
 * scrollState under a modifier bound to contentRef. When element.e().a() reads true, a thumb bound
 * to scrollbarRef is added, sized from visibleFraction and placed by ScrollbarConstraints.
 */
package app.ui.paragraph

import H5.A_2
import H5.n_2
import H5.z_2
import J.K0_2
import J.Z0_2
import J.f0_2
import J.i_2
import androidx.compose.runtime.State
import J.k_2
import J.o1_2
import N0.l_2
import androidx.compose.foundation.layout.B_2
import de.meldalio.android.compose.keyeventmgr.KeyCodeConfig
import tv.theme.o_2
import hd.h_2
import kotlin.time.DurationUnit
import p0.D_2
import ud.m_2
import androidx.compose.foundation.ScrollState
import app.lane.v_2

internal class ScrollableColumnContent(
    private val layoutScope: l_2,
    private val contentRef: N0.f_2,
    private val visibleFraction: State<Float>,
    private val scrollState: ScrollState,
    private val content: (z.e_2, k_2, Int) -> Unit,
    private val boxScope: z.c_2,
    private val scrollbarRef: N0.f_2,
    private val scrollStep: Float,
    private val scrollDuration: Int,
    private val longScrollDuration: Int,
    private val scrollProgress: State<Float>,
    private val contentHeight: f0_2<Int>,
    private val edgeEffect: app.lane.E_2,
) : (n_2, k_2, Int) -> Unit {
    override fun invoke(
        element: n_2,
        composer: k_2,
        changed: Int,
    ) {
        // When bits 0xe of changed carry no decision, composer.S(element) supplies one: 4 if
        // element differs from the last pass, 2 if not. For example, changed 0 with an unchanged
        // element gives dirty 2, and (2 and 0x5b) is 2, not 18, so the body still runs.
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.S(element)) 4 else 2) else changed
        // Skip when nothing relevant changed
        if ((dirty and 0x5b) == 18 && composer.t()) {
            composer.B()
        } else {
            // Remembered coroutine scope for the key handlers
            composer.f(773894976)
            composer.f(-492369756)
            var scopeHolder = composer.g()
            val empty = k_2.a
            // On the first pass the slot holds the composer's empty marker, so a scope is created
            // from h_2.a, wrapped in b_2 and stored. Later passes find the stored holder, so the
            // listeners rebuilt on each pass all share one scope.
            if (scopeHolder == empty.a()) {
                val coroutineScope = J.H_2.h(h_2.a, composer)
                val created = androidx.compose.runtime.b_2(coroutineScope)
                composer.J(created)
                scopeHolder = created
            }
            composer.O()
            val scope = (scopeHolder as androidx.compose.runtime.b_2).a()
            composer.O()

            // UP key handlers, only while the list can scroll up
            composer.f(-772128380)
            composer.f(-772128376)
            val upState = scrollState
            var canScrollUp = composer.g()
            // Built once from the first pass's scrollState and reused afterwards.
            if (canScrollUp == empty.a()) {
                canScrollUp = Z0_2.d(CanScrollUp(upState))
                composer.J(canScrollUp)
            }
            val canScrollUpState = canScrollUp as State<*>
            composer.O()
            // On passes where this reads false, the UP listener call is skipped entirely. Every
            // key group passes its listeners in the same order: one built from scrollStep and
            // scrollDuration, one from longScrollDuration and scrollProgress, and one from only
            // the scope and state. Each group then passes false and a 500 millisecond duration.
            if (canScrollUpState.value as Boolean) {
                A_2.b(
                    H5.H_2.a,
                    z_2(KeyCodeConfig.UP_KEY),
                    ScrollToStartClickListener(scope, scrollState, scrollStep, scrollDuration),
                    ScrollToEndClickListener(scope, scrollState, longScrollDuration, scrollProgress),
                    ScrollBackClickListener(scope, scrollState),
                    false,
                    Fe.c_2.s(500, DurationUnit.MILLISECONDS),
                    null,
                    composer,
                    6,
                    80,
                )
            }
            composer.O()

            // DOWN key handlers, only while the list can scroll down
            composer.f(-772126816)
            composer.f(-772126812)
            val downState = scrollState
            var canScrollDown = composer.g()
            if (canScrollDown == empty.a()) {
                canScrollDown = Z0_2.d(CanScrollDown(downState))
                composer.J(canScrollDown)
            }
            val canScrollDownState = canScrollDown as State<*>
            composer.O()
            if (canScrollDownState.value as Boolean) {
                // The third DOWN listener, ScrollForwardClickListener, stops any running scroll in
                // the shared scope whatever key the event carries.
                A_2.b(
                    H5.H_2.a,
                    z_2(KeyCodeConfig.DOWN_KEY),
                    ScrollStepClickListener(scope, scrollState, scrollStep, scrollDuration),
                    ScrollStepClickListener2(scope, scrollState, longScrollDuration, scrollProgress),
                    ScrollForwardClickListener(scope, scrollState),
                    false,
                    Fe.c_2.s(500, DurationUnit.MILLISECONDS),
                    null,
                    composer,
                    6,
                    80,
                )
            }
            // The channel listeners that follow are not gated by a can-scroll state.
            // ChannelScrollClickListener moves five scroll steps per press, backwards for channel
            // up.
            composer.O()

            // Channel keys page through the content
            A_2.b(
                H5.H_2.a,
                z_2(listOf(KeyCodeConfig.CHANNEL_UP_KEY, KeyCodeConfig.CHANNEL_DOWN_KEY)),
                ChannelScrollClickListener(scope, scrollState, scrollStep, scrollDuration),
                ChannelLongClickListener(scope, scrollState, longScrollDuration, scrollProgress),
                ChannelKeyUpListener(scope, scrollState),
                false,
                Fe.c_2.s(500, DurationUnit.MILLISECONDS),
                null,
                composer,
                6,
                80,
            )

            val columnContent = content
            composer.f(-772123465)
            val height = contentHeight
            var policy = composer.g()
            // Created once with the contentHeight holder and reused, so later passes keep the
            // first pass's instance.
            if (policy == empty.a()) {
                policy = ContentMeasurePolicy(height)
                composer.J(policy)
            }
            val measurePolicy = policy as D_2
            composer.O()

            // Outer layout node measuring the content height
            composer.f(-1323940314)
            // The outer node is set up in a fixed order: the v() check, s(), z(constructor) or H()
            // chosen by n(), the updater writes, then skippableContent. The inner column repeats
            // this order with its own policy, key and local map.
            val modifier = androidx.compose.ui.e_2.a_5
            val compositeKey = i_2.a(composer, 0)
            val localMap = composer.F()
            val nodeFactory = androidx.compose.ui.node.c_2.n
            val constructor = nodeFactory.a()
            val skippableContent = p0.u_2.c(modifier)
            if (composer.v() !is J.e_2) {
                i_2.c()
            }
            composer.s()
            if (composer.n()) {
                composer.z(constructor)
            } else {
                composer.H()
            }
            val updater = o1_2.a(composer)
            o1_2.c(updater, measurePolicy, nodeFactory.e())
            o1_2.c(updater, localMap, nodeFactory.g())
            val setCompositeKey = nodeFactory.b()
            // The composite key is written only when updater.n() holds or the stored g() differs,
            // so an unchanged key from i_2.a is not rewritten on each pass.
            if (updater.n() || updater.g() != compositeKey) {
                updater.J(compositeKey)
                updater.C(compositeKey, setCompositeKey)
            }
            skippableContent(K0_2.a(K0_2.b(composer)), composer, 0)
            composer.f(2058660585)

            // Inner column holding the content
            composer.f(-483455358)
            val columnPolicy = androidx.compose.foundation.layout.i_2.a(
                androidx.compose.foundation.layout.d_2.a.h(),
                W.b_2.a.k(),
                composer,
                0,
            )
            composer.f(-1323940314)
            val columnKey = i_2.a(composer, 0)
            val columnLocalMap = composer.F()
            val columnConstructor = nodeFactory.a()
            val skippableColumn = p0.u_2.c(modifier)
            if (composer.v() !is J.e_2) {
                i_2.c()
            }
            composer.s()
            if (composer.n()) {
                composer.z(columnConstructor)
            } else {
                composer.H()
            }
            val columnUpdater = o1_2.a(composer)
            o1_2.c(columnUpdater, columnPolicy, nodeFactory.e())
            o1_2.c(columnUpdater, columnLocalMap, nodeFactory.g())
            val setColumnKey = nodeFactory.b()
            if (columnUpdater.n() || columnUpdater.g() != columnKey) {
                columnUpdater.J(columnKey)
                columnUpdater.C(columnKey, setColumnKey)
            }
            skippableColumn(K0_2.a(K0_2.b(composer)), composer, 0)
            composer.f(2058660585)
            // columnContent runs inside both nodes, so its size is measured through the outer
            // node's ContentMeasurePolicy.
            columnContent(z.f_2.a, composer, 6)
            // These seven closing calls mirror the seven opening calls above in reverse, starting
            // with the inner column. Each P pairs with an s() and each O with an f(), so adding or
            // dropping an opening call needs its partner here.
            composer.O()
            composer.P()
            composer.O()
            composer.O()
            composer.O()
            composer.P()
            composer.O()

            // Binds the modifier to contentRef with ContentConstraints, then pads it: the third
            // padding value is 57 / 2 = 28.5 and the other three are 0.
            val contentModifier = layoutScope.i(modifier, contentRef, ContentConstraints)
            val scrollbarSpace = K0.h_2.o(57f)
            val half = 2f
            val paddedModifier = androidx.compose.foundation.layout.u_2.m(
                contentModifier,
                0.0f,
                0.0f,
                K0.h_2.o(scrollbarSpace / half),
                0.0f,
                11,
                null,
            )
            // The y5.n_2.a modifier built with edgeEffect is appended only while visibleFraction
            // is below 1. For example, 0.4 adds it and 1.0 leaves only the padding. The same
            // content lambda is then passed to v_2.a a second time.
            val shouldShowPageIndicator = visibleFraction.value < 1f
            val edge = edgeEffect
            v_2.a(
                element.q(if (shouldShowPageIndicator) paddedModifier.d(y5.n_2.a(modifier, edge)) else paddedModifier),
                scrollState,
                null,
                null,
                false,
                false,
                null,
                content,
                composer,
                0,
                124,
            )

            // Scrollbar thumb, sized by the visible fraction
            if (element.e().a().value as Boolean) {
                // Thumb height is m_2.c of boxScope.f() scaled by visibleFraction and of 10 / 2 =
                // 5. For example, f() of 600 at fraction 0.4 gives 240 as the first argument.
                val thumbHeight = K0.h_2.o(
                    m_2.c(
                        K0.h_2.o(boxScope.f() * visibleFraction.value),
                        K0.h_2.o(K0.h_2.o(10f) / half),
                    ),
                )
                val thumbScope = layoutScope
                val thumbRef = scrollbarRef
                composer.f(-772122296)
                // ScrollbarConstraints is rebuilt on the first pass or when contentRef, boxScope
                // or thumbHeight changed; otherwise the remembered instance is reused.
                // scrollProgress is handed over as a State, so a progress change alone does not
                // rebuild it.
                val invalid = composer.S(contentRef) or composer.S(boxScope) or composer.h(thumbHeight)
                val anchorRef = contentRef
                val box = boxScope
                val progress = scrollProgress
                var constraints = composer.g()
                if (invalid || constraints == empty.a()) {
                    constraints = ScrollbarConstraints(anchorRef, box, thumbHeight, progress)
                    composer.J(constraints)
                }
                val thumbConstraints = constraints as ScrollbarConstraints
                composer.O()
                // The thumb is bound to scrollbarRef with thumbConstraints and sized 6 / 2 = 3 by
                // thumbHeight through B_2.p. c_2.d then receives the theme value o_2.a.c(composer,
                // 6).v().
                androidx.compose.foundation.layout.f_2.a(
                    androidx.compose.foundation.c_2.d(
                        B_2.p(
                            thumbScope.i(modifier, thumbRef, thumbConstraints),
                            K0.h_2.o(K0.h_2.o(6f) / half),
                            thumbHeight,
                        ),
                        o_2.a.c(composer, 6).v(),
                        null,
                        2,
                        null,
                    ),
                    composer,
                    0,
                )
            }
        }
    }
}
