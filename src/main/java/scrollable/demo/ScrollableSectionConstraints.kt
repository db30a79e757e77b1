/*
 * Lays out a vertical chain of references keyed by string ids, which the constrained children must
 * carry, with equal gaps between steps 1 to 5.
 */
package scrollable.demo

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintSetScope

object ScrollableSectionConstraints {

  fun ConstraintSetScope.applyConstraints() {
    val one = createRefFor("1")
    val two = createRefFor("2")
    val three = createRefFor("3")
    val three_a = createRefFor("3a")
    val four = createRefFor("4")
    val five = createRefFor("5")
    val five_a = createRefFor("5a")
    val spacer = createRefFor("spacer")

    constrain(one) { top.linkTo(parent.top) }
    // 40.dp / 2 gives a 20 dp margin, and the same gap is used between every numbered step.
    constrain(two) { top.linkTo(one.bottom, margin = 40.dp / 2) }
    constrain(three) { top.linkTo(two.bottom, margin = 40.dp / 2) }
    // 3a has no top link; its text baseline sits on 3's top edge, so its text rides just above 3,
    // and 5a does the same for 5.
    constrain(three_a) { baseline.linkTo(three.top) }
    constrain(four) { top.linkTo(three.bottom, margin = 40.dp / 2) }
    constrain(five) { top.linkTo(four.bottom, margin = 40.dp / 2) }
    constrain(five_a) { baseline.linkTo(five.top) }
    // The spacer follows 5 with no margin and ends the chain.
    constrain(spacer) { top.linkTo(five.bottom) }
  }
}
