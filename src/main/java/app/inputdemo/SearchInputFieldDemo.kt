/*
 * Builds a demo page that shows one editable search field in two styles, each followed by a row of
 * icon buttons that change its text. A single remembered EditableTextState is created once and
 * shared by both rows, so a change made through either row's buttons reaches the same state object
 * that both fields are given. Each button's click handler calls one method on that state, adding a
 * random character or a fixed word, clearing it, deleting around the cursor or moving the cursor.
 * The page sits inside a DemoPageFrame and a named layer container whose name depends on the
 * current route location.
 */
package app.inputdemo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.input.SearchInputFieldDemoIntent
import app.badge.EditableTextState
import app.badge.ItemView
import app.badge.searchInputField
import app.navigation.DrawableIds
import app.navigation.layer.LayerScope
import app.demo4.DemoPageFrame
import app.ui.button.ButtonIcon
import app.ui.button.iconButton
import compose.router.RouteScope

/**
 * The interface itself has no members, so the screen is reached through its companion as
 * SearchInputFieldDemo.render(ctx). Written as a bare value, as in Comp(SearchInputFieldDemo)
 * below, the name SearchInputFieldDemo also refers to this companion object.
 */
interface SearchInputFieldDemo {
    companion object {

        /**
         * Must be called from composable code, because it calls remember and other composables;
         * ctx supplies the location used to name the container.
         */
        @Composable
        fun render(ctx: RouteScope<MainRouterIntent, SearchInputFieldDemoIntent>) {
            // Pool for the letter button: a space followed by the lower- and upper-case Latin
            // letters, so a click can also insert a space; seedA.random() picks one Char, each
            // with equal chance.
            val seedA = " abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            // Pool for the second Add button, which inserts one random decimal digit per click.
            val seedB = "0123456789"
            // remember keeps this list across recompositions; without it each recomposition would
            // build a new empty state and drop every edit made so far.
            val list = remember {
                // Holds exactly one state, starting from an empty TextFieldValue and given the
                // search icon, so each forEachIndexed below draws one row with index 0.
                listOf(EditableTextState(TextFieldValue()).apply { setIcon(DrawableIds.Search) })
            }

            // Makes the RouteScope the receiver, so getLocation() below is called on ctx.
            with(ctx) {

                DemoPageFrame {
                    // The name is the Comp(...) result followed by "__" and the location id, so
                    // routes with different location ids give different container names.
                    LayerScope.Container(name = Comp(SearchInputFieldDemo) + "__${getLocation().getId()}") {

                        // Stacks the alternative row above the default row, with a 16.dp gap
                        // between them.
                        Column {

                            // alternative
                            list.forEachIndexed {
                                // i is only used to make the test tags unique per list entry; with
                                // the single state it is always 0, giving tags such as
                                // "alternative_btn_0_clear".
                                i: Int, item: EditableTextState ->
                                Row {
                                    // The field is 602.dp / 2 by 84.dp / 2, which is 301.dp wide
                                    // and 42.dp high. Setting alternative = true is the only
                                    // argument that differs from the default row's field, apart
                                    // from the tag.
                                    ItemView.searchInputField(
                                        modifier = Modifier.size(602.dp / 2, 84.dp / 2),
                                        tag = "alternative_searchInputField_$i",
                                        state = item,
                                        alternative = true,
                                    )
                                    // A 16.dp gap goes before every button, so the field and the
                                    // ten buttons are evenly spaced across the Row.
                                    Spacer(modifier = Modifier.width(16.dp))
                                    // Clear replaces the whole value with a new empty
                                    // TextFieldValue through update, rather than deleting
                                    // characters one by one. It is the only button drawn with
                                    // highlighted = true.
                                    ButtonIcon.iconButton(
                                        tag = "alternative_btn_${i}_clear",
                                        icon = DrawableIds.Clear,
                                        highlighted = true,
                                        onClick = { item.update(TextFieldValue()) }
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    // This button and the next share the Add icon and differ only
                                    // in their character pool: letters or space here, digits in
                                    // the next.
                                    ButtonIcon.iconButton(
                                        tag = "alternative_btn_${i}_add",
                                        icon = DrawableIds.Add,
                                        onClick = { item.addChar(seedA.random()) }
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    ButtonIcon.iconButton(
                                        tag = "alternative_btn_${i}_add_d",
                                        icon = DrawableIds.Add,
                                        onClick = { item.addChar(seedB.random()) }
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    // Inserts the fixed word "Hello" in one call, unlike the Add
                                    // buttons, which insert a single character each.
                                    ButtonIcon.iconButton(
                                        tag = "alternative_btn_${i}_add_s",
                                        icon = DrawableIds.Text,
                                        onClick = { item.addText("Hello") }
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    // The next two buttons delete text on either side of the
                                    // cursor, through removeBefore and removeAfter on the shared
                                    // state.
                                    ButtonIcon.iconButton(
                                        tag = "alternative_btn_${i}_remove_b",
                                        icon = DrawableIds.RemoveBefore,
                                        onClick = { item.removeBefore() }
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    ButtonIcon.iconButton(
                                        tag = "alternative_btn_${i}_remove_a",
                                        icon = DrawableIds.RemoveAfter,
                                        onClick = { item.removeAfter() }
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    // The last four buttons only move the cursor through the
                                    // moveTo and move methods, leaving the text itself as it is.
                                    ButtonIcon.iconButton(
                                        tag = "alternative_btn_${i}_start",
                                        icon = DrawableIds.Start,
                                        onClick = { item.moveToStart() }
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    ButtonIcon.iconButton(
                                        tag = "alternative_btn_${i}_left",
                                        icon = DrawableIds.Left,
                                        onClick = { item.moveLeft() }
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    ButtonIcon.iconButton(
                                        tag = "alternative_btn_${i}_right",
                                        icon = DrawableIds.Right,
                                        onClick = { item.moveRight() }
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    ButtonIcon.iconButton(
                                        tag = "alternative_btn_${i}_end",
                                        icon = DrawableIds.End,
                                        onClick = { item.moveToEnd() }
                                    )
                                }
                            }

                            // Separates the two rows vertically; it is placed outside both loops,
                            // so it appears once however many states the list holds.
                            Spacer(modifier = Modifier.height(16.dp))

                            // default
                            list.forEachIndexed {
                                // Walks the same list as the first loop, so this row and the
                                // alternative row act on the very same EditableTextState instance.
                                i: Int, item: EditableTextState ->
                                Row {
                                    // Same size and state as the alternative field, but without
                                    // the alternative argument. Its tags drop the "alternative_"
                                    // prefix, so the two rows never share a tag.
                                    ItemView.searchInputField(
                                        modifier = Modifier.size(602.dp / 2, 84.dp / 2),
                                        tag = "searchInputField_$i",
                                        state = item,
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    // The rest of this row repeats the first row's buttons in the
                                    // same order and with the same handlers; only the tag prefixes
                                    // differ.
                                    ButtonIcon.iconButton(
                                        tag = "btn_${i}_clear",
                                        icon = DrawableIds.Clear,
                                        highlighted = true,
                                        onClick = { item.update(TextFieldValue()) }
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    ButtonIcon.iconButton(
                                        tag = "btn_${i}_add",
                                        icon = DrawableIds.Add,
                                        onClick = { item.addChar(seedA.random()) }
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    ButtonIcon.iconButton(
                                        tag = "btn_${i}_add_d",
                                        icon = DrawableIds.Add,
                                        onClick = { item.addChar(seedB.random()) }
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    ButtonIcon.iconButton(
                                        tag = "btn_${i}_add_s",
                                        icon = DrawableIds.Text,
                                        onClick = { item.addText("Hello") }
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    ButtonIcon.iconButton(
                                        tag = "btn_${i}_remove_b",
                                        icon = DrawableIds.RemoveBefore,
                                        onClick = { item.removeBefore() }
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    ButtonIcon.iconButton(
                                        tag = "btn_${i}_remove_a",
                                        icon = DrawableIds.RemoveAfter,
                                        onClick = { item.removeAfter() }
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    ButtonIcon.iconButton(
                                        tag = "btn_${i}_start",
                                        icon = DrawableIds.Start,
                                        onClick = { item.moveToStart() }
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    ButtonIcon.iconButton(
                                        tag = "btn_${i}_left",
                                        icon = DrawableIds.Left,
                                        onClick = { item.moveLeft() }
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    ButtonIcon.iconButton(
                                        tag = "btn_${i}_right",
                                        icon = DrawableIds.Right,
                                        onClick = { item.moveRight() }
                                    )
                                    Spacer(modifier = Modifier.width(16.dp))
                                    // The final button in the row; moveToEnd is the counterpart of
                                    // the moveToStart button drawn a few buttons earlier.
                                    ButtonIcon.iconButton(
                                        tag = "btn_${i}_end",
                                        icon = DrawableIds.End,
                                        onClick = { item.moveToEnd() }
                                    )
                                }
                            }

                        }

                    }
                }
            }
        }
    }
}
