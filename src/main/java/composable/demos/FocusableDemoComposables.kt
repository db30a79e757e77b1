/*
 * Supplies composable content lambdas for a focus and accessibility demo screen. The page lambda
 * stacks centered rows in a column: a hint, three texts each tied to its own FocusRequester, a
 * text with its semantics cleared, and a text with a replacement description. An effect then
 * requests focus on the three texts in turn.
 */
package composable.demos

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.LaunchedEffect
import app.lane.TextComposables
import androidx.compose.ui.graphics.Color
import compose.router.RouteScope
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.app.dev.composabletests.basics.FocusableDemoIntent
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.BoxScope

object FocusableDemoComposables {
    val focusableItemContent: @Composable RouteScope<MainRouterIntent, FocusableDemoIntent>.() -> Unit = {
        FocusableDemo.Preview()
    }

    val clickHintRowContent: @Composable RowScope.() -> Unit = {
        TextComposables.StringText("Click on any focusable to bring it into focus:", style = TextStyle(color = Color.Cyan))
    }

    /**
     * clearAndSetSemantics with an empty block drops this text's semantics and its children's, so
     * accessibility services get nothing to announce here.
     */
    val nonFocusableRowContent: @Composable RowScope.() -> Unit = {
        TextComposables.StringText("This text should not be focusable!", Modifier.clearAndSetSemantics { })
    }

    /**
     * The semantics are replaced by this contentDescription alone, so a screen reader announces it
     * instead of the visible text.
     */
    val talkBackRowContent: @Composable RowScope.() -> Unit = {
        TextComposables.StringText(
            text = "This text should have a different TalkBack text!",
            modifier = Modifier.clearAndSetSemantics { contentDescription = "Hello World!" }
        )
    }

    val focusableDemoPageContent: @Composable BoxScope.() -> Unit = {
        Column(Modifier, Arrangement.Top, Alignment.Start) {
            // remember keeps the same three requesters across recompositions, so the effect and
            // the rows below share one set of instances.
            val focusRequester1 = remember { FocusRequester() }
            val focusRequester2 = remember { FocusRequester() }
            val focusRequester3 = remember { FocusRequester() }
            // Moves the focus through the three focusables, one step per second.
            LaunchedEffect(Unit) {
                repeat(3) {
                    delay(1000L)
                    // The counter runs 0 to 2, so it % 3 equals it: text 1 gets focus at about 1
                    // s, text 2 at 2 s, text 3 at 3 s, then the effect ends. The Unit key stops
                    // recompositions from restarting it.
                    when (it % 3) {
                        0 -> focusRequester1.requestFocus()
                        1 -> focusRequester2.requestFocus()
                        2 -> focusRequester3.requestFocus()
                    }
                }
            }

            FocusableDemo.CenteredRow(clickHintRowContent)
            FocusableDemo.CenteredRow {
                FocusableDemo.invokeFocusableText(focusRequester1, "Focusable 1")
            }
            FocusableDemo.CenteredRow {
                FocusableDemo.invokeFocusableText(focusRequester2, "Focusable 2")
            }
            FocusableDemo.CenteredRow {
                FocusableDemo.invokeFocusableText(focusRequester3, "Focusable 3")
            }
            FocusableDemo.CenteredRow(nonFocusableRowContent)
            FocusableDemo.CenteredRow(talkBackRowContent)
        }
    }
}
