/*
 * Three public composables each pick a PlaybackEvent variant and input settings, then forward
 * everything to the private textFieldCore. textField uses DefaultPlaybackEvent and is the only one
 * that passes test tags. textFieldWithDefaults always uses PasswordPlaybackEvent,
 * PasswordVisualTransformation and a password keyboard with a Done action. textFieldWithLabel uses
 * LabelPlaybackEvent. The core places the field in a ConstraintLayout, then reads model.hasError
 * and model.errorMessage to decide whether an error Text is anchored beneath it.
 */
package app.badge

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.navigation.layer.FocusComponent
import app.navigation.layer.MeasurementRefPoints
import app.navigation.layer.NavigationOverrides
import de.meldalio.android.testing.TestTags
import tv.theme.AppTheme
import app.badge.EditableTextState as BadgeModel
import app.badge.ItemContent as PlaybackEvent
import app.badge.DefaultItemContent as DefaultPlaybackEvent
import app.badge.CompactItemContent as PasswordPlaybackEvent
import app.badge.LabelBadgeItem as LabelPlaybackEvent

/**
 * The caller's style is passed on as the core's filter, and enabled defaults to false.
 */
@Composable
fun textField(
    modifier: Modifier = Modifier,
    id: String,
    model: BadgeModel,
    enabled: Boolean = false,
    readOnly: Boolean = false,
    isError: Boolean = false,
    measurementRefs: MeasurementRefPoints? = null,
    navOverrides: NavigationOverrides? = null,
    onFocusChanged: ((FocusComponent) -> Unit)? = null,
    onKeyEvent: ((FocusComponent) -> Unit)? = null,
    onRequestFocus: (() -> Unit)? = null,
    onMove: ((FocusComponent) -> Unit)? = null,
    style: VisualTransformation? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    colors: KeyboardActions? = null,
    allowEmpty: Boolean = true,
    tags: TestTags? = null
) {
    // The arguments are positional, so their order must match textFieldCore. DefaultPlaybackEvent
    // fills the visualTransformation slot and style fills the filter slot.
    textFieldCore(modifier, id, model, enabled, readOnly, isError,
        measurementRefs, navOverrides, onFocusChanged, onKeyEvent, onRequestFocus, onMove,
        DefaultPlaybackEvent(), style, keyboardOptions, colors, allowEmpty, tags)
}

/**
 * Eigene Texfeld Implementierung mit Defaults
 *
 */
@Composable
fun textFieldWithDefaults(
    modifier: Modifier = Modifier,
    id: String,
    model: BadgeModel,
    enabled: Boolean = false,
    readOnly: Boolean = false,
    isError: Boolean = false,
    measurementRefs: MeasurementRefPoints? = null,
    navOverrides: NavigationOverrides? = null,
    onFocusChanged: ((FocusComponent) -> Unit)? = null,
    onKeyEvent: ((FocusComponent) -> Unit)? = null,
    onRequestFocus: (() -> Unit)? = null,
    onMove: ((FocusComponent) -> Unit)? = null,
    colors: KeyboardActions = KeyboardActions()
) {
    // The caller cannot override the transformation or keyboard options here. allowEmpty and tags
    // are omitted, so the core's defaults apply: true and null.
    textFieldCore(modifier, id, model, enabled, readOnly, isError, measurementRefs,
        navOverrides, onFocusChanged, onKeyEvent, onRequestFocus, onMove,
        PasswordPlaybackEvent(), PasswordVisualTransformation(),
        KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
        colors)
}

/**
 * There is no tags parameter, so the core always receives null tags from this variant.
 */
@Composable
fun textFieldWithLabel(
    modifier: Modifier = Modifier,
    id: String,
    model: BadgeModel,
    enabled: Boolean = false,
    readOnly: Boolean = false,
    isError: Boolean = false,
    measurementRefs: MeasurementRefPoints? = null,
    navOverrides: NavigationOverrides? = null,
    onFocusChanged: ((FocusComponent) -> Unit)? = null,
    onKeyEvent: ((FocusComponent) -> Unit)? = null,
    onRequestFocus: (() -> Unit)? = null,
    onMove: ((FocusComponent) -> Unit)? = null,
    style: VisualTransformation? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    colors: KeyboardActions? = null,
    allowEmpty: Boolean = true
) {
    // The named trailing defaults are skipped positionally, so tags falls back to null in the
    // core.
    textFieldCore(modifier, id, model, enabled, readOnly, isError, measurementRefs,
        navOverrides, onFocusChanged, onKeyEvent, onRequestFocus, onMove,
        LabelPlaybackEvent(), style, keyboardOptions, colors, allowEmpty)
}

/**
 * visualTransformation holds a PlaybackEvent variant, not a Compose VisualTransformation. The real
 * text transformation arrives in filter. The variant also supplies the error text's extra
 * modifier.
 */
@Composable
private fun textFieldCore(
    modifier: Modifier = Modifier,
    id: String,
    model: BadgeModel,
    enabled: Boolean = false,
    readOnly: Boolean = false,
    isError: Boolean = false,
    measurementRefs: MeasurementRefPoints? = null,
    navOverrides: NavigationOverrides? = null,
    onFocusChanged: ((FocusComponent) -> Unit)? = null,
    onKeyEvent: ((FocusComponent) -> Unit)? = null,
    onRequestFocus: (() -> Unit)? = null,
    onMove: ((FocusComponent) -> Unit)? = null,
    visualTransformation: PlaybackEvent,
    filter: VisualTransformation? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions(),
    colors: KeyboardActions? = null,
    allowEmpty: Boolean = true,
    tags: TestTags? = null
) {
    // ConstraintLayout lets the error text be positioned relative to the field's measured bounds.
    ConstraintLayout {
        val (textFieldRef, errorRef) = createRefs()
        // constrainAs with an empty block registers the caller's modifier under textFieldRef
        // without adding constraints. errorRef can then link to it.
        textFieldWithLabelLayout(
            modifier.constrainAs(textFieldRef) {},
            id, model, enabled, readOnly, isError, measurementRefs, navOverrides,
            onFocusChanged, onKeyEvent, onRequestFocus, onMove, visualTransformation, filter,
            colors = colors,
            keyboardOptions = keyboardOptions,
            allowEmpty = allowEmpty,
            tags = tags
        )
        // The model's error message is shown below the field unless isError is set
        if (model.hasError && !isError) {
            // The message is copied into a local so the null check below can smart-cast it. If
            // hasError is true but the message is null, nothing is drawn.
            val errorMessage = model.errorMessage
            if (errorMessage != null) {
                // The text is capped at two lines and ellipsized. Its style merges the theme's
                // errorText onto the current LocalTextStyle. The variant's errorModifier is
                // appended after the constraint modifier.
                Text(
                    text = errorMessage,
                    modifier = Modifier
                        .constrainAs(errorRef) {
                            // The gap below the field is 6.dp / 2, which is 3.dp.
                            top.linkTo(textFieldRef.bottom, 6.dp / 2)
                            // Linking both start and end to the field's edges bounds the text
                            // horizontally to the field.
                            start.linkTo(textFieldRef.start)
                            end.linkTo(textFieldRef.end)
                            // fillToConstraints makes the width exactly the field's width. Long
                            // messages then wrap inside it instead of widening the layout.
                            width = Dimension.fillToConstraints
                        }
                        .then(visualTransformation.errorModifier(Modifier)),
                    color = AppTheme.colors.error,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = LocalTextStyle.current.merge(AppTheme.typography.errorText)
                )
            }
        }
    }
}
