package scrollable.demo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationResult
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Density
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetScope
import app.lane.PositionTracker

/*
 * The call forms of the scrollable section demo 2 (ScrollableSectionDemo2 and the section handlers and
 * contents of its page), written from its files: each hands on to the piece that does the work.
 */

/** The scrollable section demo 2's route content, as its registration names it. */
internal object ScrollableSection2DemoContent {
    fun content() = ScrollableSection2Contents.scrollableSection2Content
}

/** The page's constraint set: the sections' places (ScrollableSectionConstraints). */
internal fun ConstraintSetScope.animate() = with(ScrollableSectionConstraints) { applyConstraints() }

/**
 * The page in ScrollableSectionDemo2's call form: the section column of [MainRouteContent] over
 * [scrollState] and [constraints]. Its seven fades are the column's own animatables, starting at the
 * values the demo gives its alphas (its getters are read once, the others are lamppost 1, sun 1 and
 * stop-at-top 0); each section's handler scrolls and fades them, so [onReset] has no caller here.
 */
@Composable
internal fun BoxScope.MainRouteContent(
    scrollState: ScrollState,
    constraints: ConstraintSet,
    animationSpec: AnimationSpec<Float>,
    sectionOneAlpha: () -> Float,
    sectionTwoAlpha: () -> Float,
    sectionThreeAlpha: () -> Float,
    imageAlpha: () -> Float,
    onReset: (Offset?) -> Unit,
) {
    val content = remember(scrollState, constraints, animationSpec) {
        MainRouteContent(
            scrollState, constraints, Animatable(sectionOneAlpha()), animationSpec, Animatable(sectionTwoAlpha()),
            Animatable(sectionThreeAlpha()), Animatable(imageAlpha()), Animatable(1f), Animatable(1f), Animatable(0f),
        )
    }
    with(content) { Content() }
}

/** The section column in MainRouteContent's form: the constraint layout of [ScrollableColumnContent]. */
internal fun MainRouteContent.ScrollableColumnContent(
    constraintSet: ConstraintSet,
    scrollState: ScrollState,
    firstAnimatable: Animatable<Float, AnimationVector1D>,
    animationSpec: AnimationSpec<Float>,
    secondAnimatable: Animatable<Float, AnimationVector1D>,
    thirdAnimatable: Animatable<Float, AnimationVector1D>,
    fourthAnimatable: Animatable<Float, AnimationVector1D>,
    fifthAnimatable: Animatable<Float, AnimationVector1D>,
    sixthAnimatable: Animatable<Float, AnimationVector1D>,
    seventhAnimatable: Animatable<Float, AnimationVector1D>,
): @Composable ColumnScope.() -> Unit = {
    ScrollableColumnContent(
        sectionState = constraintSet, scrollState = scrollState, anim1 = firstAnimatable, spec = animationSpec,
        anim2 = secondAnimatable, anim3 = thirdAnimatable, anim4 = fourthAnimatable, anim5 = fifthAnimatable,
        anim6 = sixthAnimatable, anim7 = seventhAnimatable,
    ).renderScrollableColumn(this)
}

/** Section 3's handler in the section list's form (its scroll and fades: [Density.SectionDragHandler]). */
internal fun SectionDragHandler(
    scrollState: ScrollState,
    first: Animatable<Float, AnimationVector1D>,
    spec: AnimationSpec<Float>,
    second: Animatable<Float, AnimationVector1D>,
    third: Animatable<Float, AnimationVector1D>,
    fourth: Animatable<Float, AnimationVector1D>,
    fifth: Animatable<Float, AnimationVector1D>,
    sixth: Animatable<Float, AnimationVector1D>,
    seventh: Animatable<Float, AnimationVector1D>,
): suspend (Density, Offset) -> Unit = { density, offset ->
    density.SectionDragHandler(offset, scrollState, spec, first, second, third, fourth, fifth, sixth, seventh)
}

/** Section 4's handler in the section list's form (its scroll and fades: [Density.ScrollableSectionDrag]). */
internal fun ScrollableSectionDrag(
    scrollState: ScrollState,
    first: Animatable<Float, AnimationVector1D>,
    spec: AnimationSpec<Float>,
    second: Animatable<Float, AnimationVector1D>,
    third: Animatable<Float, AnimationVector1D>,
    fourth: Animatable<Float, AnimationVector1D>,
    fifth: Animatable<Float, AnimationVector1D>,
    sixth: Animatable<Float, AnimationVector1D>,
    seventh: Animatable<Float, AnimationVector1D>,
): suspend (Density, Offset) -> Unit = { density, offset ->
    density.ScrollableSectionDrag(offset, scrollState, first, spec, second, third, fourth, fifth, sixth, seventh)
}

/** Section 2's content (box "2"). */
@Composable
internal fun PositionTracker.composeButtonSection(alpha: Animatable<Float, AnimationVector1D>) =
    ScrollableButtonContent(alpha).composeButtonSection(this)

/** Section 3's content (boxes "3a" and "3"). */
@Composable
internal fun PositionTracker.drawContent(
    firstAlpha: Animatable<Float, AnimationVector1D>,
    secondAlpha: Animatable<Float, AnimationVector1D>,
) = ScrollableSectionContent(firstAlpha, secondAlpha).invoke(this)

/** Section 4's content (box "4"). */
@Composable
internal fun PositionTracker.layoutButtonBox(alpha: Animatable<Float, AnimationVector1D>) =
    with(ScrollableSectionButtonContent(alpha)) { layoutButtonBox() }

/** The section's position modifier, as section 3's content names it. */
internal fun PositionTracker.sectionItem(modifier: Modifier): Modifier = positionModifier(modifier)

/** Scrolls to [offset] less [offsetPx] (ScrollableSectionDemo2's scrollToItem). */
internal suspend fun ScrollableSectionDemo2.Companion.scrollTo(scrollState: ScrollState, offset: Offset?, offsetPx: Float) =
    scrollToItem(scrollState, offset, offsetPx)

/** The same, called from outside the demo's companion. */
internal suspend fun scrollToItem(scrollState: ScrollState, scrollableOffset: Offset?) =
    ScrollableSectionDemo2.scrollToItem(scrollState, scrollableOffset)

/** Section 1's scroll. */
internal suspend fun ScrollToItemEffect(offset: Offset, scrollState: ScrollState) = scrollToItem(scrollState, offset)

/** Section 2's scroll. */
internal suspend fun offsetScrollLaunch(offset: Offset, scrollState: ScrollState) = scrollToItem(scrollState, offset)

/** Section 4's scroll, in its argument order. */
internal suspend fun ScrollToStartAction(offset: Offset, scrollState: ScrollState) =
    ScrollableSectionDemo2.ScrollToStartAction(scrollState, offset)

/** Section 1's fades, each toward the value its name says. */
internal suspend fun AnimateToOne(alpha: Animatable<Float, AnimationVector1D>, spec: AnimationSpec<Float>) {
    alpha.animateTo(1f, spec)
}

internal suspend fun AnimateToOneSecond(alpha: Animatable<Float, AnimationVector1D>, spec: AnimationSpec<Float>) = AnimateToOne(alpha, spec)

internal suspend fun AnimateToOneThird(alpha: Animatable<Float, AnimationVector1D>, spec: AnimationSpec<Float>) = AnimateToOne(alpha, spec)

internal suspend fun AnimateToOneFourth(alpha: Animatable<Float, AnimationVector1D>, spec: AnimationSpec<Float>) = AnimateToOne(alpha, spec)

internal suspend fun AnimateToOneFifth(alpha: Animatable<Float, AnimationVector1D>, spec: AnimationSpec<Float>) = AnimateToOne(alpha, spec)

internal suspend fun AnimateToZero(alpha: Animatable<Float, AnimationVector1D>, spec: AnimationSpec<Float>) {
    alpha.animateTo(0f, spec)
}

internal suspend fun AnimateToZeroSecond(alpha: Animatable<Float, AnimationVector1D>, spec: AnimationSpec<Float>) = AnimateToZero(alpha, spec)

/** Section 2's first two fades: the section before it out, its own in (as the other sections do; a guess). */
internal suspend fun alphaLaunchB(alpha: Animatable<Float, AnimationVector1D>, spec: AnimationSpec<Float>) = AnimateToZero(alpha, spec)

internal suspend fun alphaLaunchC(alpha: Animatable<Float, AnimationVector1D>, spec: AnimationSpec<Float>) = AnimateToOne(alpha, spec)

/** Section 4's fades, called outside the demo's companion. */
internal suspend fun AnimateFirstToZero(alpha: Animatable<Float, AnimationVector1D>, spec: AnimationSpec<Float>) =
    ScrollableSectionDemo2.AnimateFirstToZero(alpha, spec)

internal suspend fun AnimateSecondToZero(alpha: Animatable<Float, AnimationVector1D>, spec: AnimationSpec<Float>) =
    ScrollableSectionDemo2.AnimateSecondToZero(alpha, spec)

internal suspend fun AnimateThirdToZero(alpha: Animatable<Float, AnimationVector1D>, spec: AnimationSpec<Float>) =
    ScrollableSectionDemo2.AnimateThirdToZero(alpha, spec)

internal suspend fun AnimateFourthToZero(alpha: Animatable<Float, AnimationVector1D>, spec: AnimationSpec<Float>) =
    ScrollableSectionDemo2.AnimateFourthToZero(alpha, spec)

internal suspend fun AnimateFifthToZero(alpha: Animatable<Float, AnimationVector1D>, spec: AnimationSpec<Float>) =
    ScrollableSectionDemo2.AnimateFifthToZero(alpha, spec)

internal suspend fun AnimateFirstToOne(alpha: Animatable<Float, AnimationVector1D>, spec: AnimationSpec<Float>) =
    ScrollableSectionDemo2.AnimateFirstToOne(alpha, spec)

internal suspend fun AnimateSecondToOne(alpha: Animatable<Float, AnimationVector1D>, spec: AnimationSpec<Float>) =
    ScrollableSectionDemo2.AnimateSecondToOne(alpha, spec)

/** Section 5's steps call `.invoke()` on what a finished run returns: nothing is left to run. */
internal operator fun AnimationResult<Float, AnimationVector1D>.invoke() = Unit

internal operator fun Unit.invoke() = Unit
