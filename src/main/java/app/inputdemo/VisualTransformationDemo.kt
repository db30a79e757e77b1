/*
 * Builds a demo screen with three editable text fields stacked vertically: one plain, one masked
 * as a password and one shown in upper case, each followed by a row of icon buttons. Content
 * creates the three EditableTextState objects once with remember and pairs each with its visual
 * transformation. Every button in a row acts only on that row's state, so edits made through the
 * buttons show up in the field beside them. UppercaseVisualTransformation changes only what is
 * displayed, so the state keeps the text exactly as it was typed or inserted.
 */
package app.inputdemo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import badge.EditableTextField
import app.badge.EditableTextState
import app.ui.button.ButtonIcon
import app.ui.button.StyleCatalog
import de.meldalio.android.compose.intents.MainRouterIntent
import de.meldalio.android.compose.navigation.Container
import de.meldalio.app.dev.uidesign.input.VisualTransformationDemoIntent
import app.demo4.DemoPageFrame
import layer.Layer
import app.navigation.DrawableIds
import compose.router.RouteScope
import java.util.Locale

/**
 * Only holds the companion object, whose Content composable and TAG extension are what other code
 * reaches.
 */
interface VisualTransformationDemo
{
    companion object
    {
        // Takes the route scope only to read the location key for the container tag.
        @Composable
        fun Content(ctx: RouteScope<MainRouterIntent, VisualTransformationDemoIntent>) 
        {
            // Source for the random letter button: 52 letters plus a leading space, so about one
            // press in 53 inserts a space.
            val alphabet = " abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            // Source for the random digit button, ten characters.
            val digits = "0123456789"
            
            
            // 每个输入框及其视觉转换：无转换、密码掩码、大写
            val list = remember {
                // Built only once because remember has no keys, so recomposition reuses the same
                // three states and their text survives redraws. Row order here fixes the index
                // used in every widget id.
                listOf(
                    Pair(EditableTextState(TextFieldValue()), null),
                    Pair(EditableTextState(TextFieldValue()), PasswordVisualTransformation()),
                    Pair(EditableTextState(TextFieldValue()), UppercaseVisualTransformation())
                )
            }
            
            
            DemoPageFrame {
                // The tag joins TAG, two underscores and the location key, giving for example
                // VisualTransformationDemo__ followed by the key, so copies of this screen at
                // different locations get different tags.
                Layer.Container(
                    tag = TAG + "__" + ctx.location.key(),
                    focusRequester = null
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Unscaled field size; dividing by factor 2 gives a field of 301 by 42 dp.
                        val w = 602.dp
                        val h = 84.dp
                        
                        // Shared divisor for the field size, the 16 dp gaps between buttons and
                        // the 16 dp gap between rows.
                        val factor = 2
                        
                        
                        // The index, 0 to 2, goes into every id, which keeps the field and button
                        // ids unique across rows, such as inputField_1 or btn_2_clear.
                        list.forEachIndexed { index, pair ->
                            
                            val editableTextState = pair.first
                            
                            // Null for the first row, a password mask for the second and the
                            // uppercase transformation for the third; it is passed unchanged as
                            // the field's visualTransformation.
                            val preset = pair.second
                            
                            
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // The field and all of its row's buttons share editableTextState,
                                // and this sharing is how button actions reach the text on screen.
                                EditableTextField(
                                    modifier = Modifier.size(w / factor, h / factor),
                                    id = "inputField_${index}",
                                    state = editableTextState,
                                    visualTransformation = preset
                                )
                                
                                
                                // 32 dp divided by factor 2 gives a 16 dp gap between neighbouring
                                // controls.
                                val marge = 32.dp / factor
                                
                                Spacer(modifier = Modifier.width(marge))
                                
                                StyleCatalog.ButtonIcon(
                                    id = "btn_${index}_clear",
                                    resId = DrawableIds.clear,
                                    highlighted = true
                                ) {
                                    // Replaces the whole value with an empty TextFieldValue
                                    // instead of editing it, so text and selection are reset
                                    // together. This is the only button in the row marked
                                    // highlighted.
                                    editableTextState.value = TextFieldValue()
                                }
                                
                                Spacer(modifier = Modifier.width(marge))
                                
                                StyleCatalog.ButtonIcon(
                                    id = "btn_${index}_add",
                                    resId = DrawableIds.add
                                ) {
                                    // Each press inserts one character drawn at random from
                                    // alphabet. The password row shows it masked and the uppercase
                                    // row shows it capitalized.
                                    editableTextState.insertChar(
                                        text = alphabet.random()
                                    )
                                }
        
                                Spacer(modifier = Modifier.width(marge))
        
                                StyleCatalog.ButtonIcon(
                                    id = "btn_${index}_add_d",
                                    resId = DrawableIds.add
                                ) {
                                    // Works like the letter button but draws from the ten digits,
                                    // which look the same in the plain and uppercase rows.
                                    editableTextState.insertChar(
                                        text = digits.random()
                                    )
                                }
                                
                                Spacer(modifier = Modifier.width(marge))
            
                                StyleCatalog.ButtonIcon(
                                    id = "btn_${index}_add_s",
                                    resId = DrawableIds.text
                                ) {
                                    // Inserts the fixed word Hello in one call; the uppercase row
                                    // displays it as HELLO while the state still holds Hello.
                                    editableTextState.insertText(text = "Hello")
                                }
                                
                                Spacer(modifier = Modifier.width(marge))
                                
                                StyleCatalog.ButtonIcon(
                                    id = "btn_${index}_remove_b",
                                    resId = DrawableIds.backspace
                                ) {
                                    // Backspace and delete call deleteBackward and deleteForward
                                    // on this row's state, so the character removed depends on
                                    // where that state's cursor is.
                                    editableTextState.deleteBackward()
                                }
                                
                                Spacer(modifier = Modifier.width(marge))
                                
                                StyleCatalog.ButtonIcon(
                                    id = "btn_${index}_remove_a",
                                    resId = DrawableIds.delete
                                ) {
                                    editableTextState.deleteForward()
                                }
                                
                                Spacer(modifier = Modifier.width(marge))
                                
                                
                                StyleCatalog.ButtonIcon(
                                    id = "btn_${index}_start",
                                    resId = DrawableIds.start,
                                ) {
                                    // This button and the next three move only the cursor of this
                                    // row's state: to the start, one step left, one step right and
                                    // to the end.
                                    editableTextState.moveCursorToStart()
                                }
                                
                                Spacer(modifier = Modifier.width(marge))
                                
                                StyleCatalog.ButtonIcon(
                                    id = "btn_${index}_left",
                                    resId = DrawableIds.left,
                                ) {
                                    editableTextState.moveCursorLeft()
                                }
                                
                                Spacer(modifier = Modifier.width(marge))
                                
                                StyleCatalog.ButtonIcon(
                                    id = "btn_${index}_right",
                                    resId = DrawableIds.right,
                                ) {
                                    editableTextState.moveCursorRight()
                                }
                                
                                Spacer(modifier = Modifier.width(marge))
                                
                                StyleCatalog.ButtonIcon(
                                    id = "btn_${index}_end",
                                    resId = DrawableIds.end,
                                ) {
                                    editableTextState.moveCursorToEnd()
                                }
                            }
                            
                            
                            // A 16 dp vertical gap follows every row, including the last.
                            Spacer(modifier = Modifier.height(32.dp / factor))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Display-only transformation for the third row; the text stored in the state keeps its original
 * case.
 */
private class UppercaseVisualTransformation : VisualTransformation 
{
    /**
     * 将输入的字符串转换为大写字母，偏移量保持一一对应。
     */
    override fun filter(text: AnnotatedString): TransformedText
    {
        // Each character is uppercased on its own. When its upper-case form is longer than one
        // char, such as ß becoming SS, singleOrNull returns null and the original character is
        // kept. Output length therefore always equals input length, which keeps
        // OffsetMapping.Identity valid.
        return TransformedText(
            text = AnnotatedString(text = text.text.map { c ->
                c.toString().uppercase(Locale.ROOT).singleOrNull() ?: c
            }.joinToString("")),
            offsetMapping = OffsetMapping.Identity
        )
    }
}
