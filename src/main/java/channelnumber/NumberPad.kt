package channelnumber

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import app.badge.ChannelNumberConfiguration
import app.badge.ChannelNumberState
import app.badge.ChipFactory
import app.badge.KeyEventWrapper
import app.badge.NumberPad
import app.lane.TextComposables.LocalTextStyle

/**
 * The channel number pad (app.badge's NumberPad) in the form the channel number input demo calls:
 * [tag] its id, [keyEventWrapper] the digit key it reads, [showInput] / [onInputShow] its shown
 * state, [onSuccessInput] the number entered, [fetchChannelInput] a state handed in, [onInputCanceled]
 * its close without a number.
 */
@Composable
fun ChipFactory.NumberPad(
    modifier: Modifier = Modifier,
    tag: String,
    textStyle: TextStyle = LocalTextStyle.current,
    keyEventWrapper: KeyEventWrapper?,
    showInput: Boolean,
    onInputShow: (Boolean) -> Unit,
    onSuccessInput: (Int) -> Unit,
    fetchChannelInput: ChannelNumberState? = null,
    onInputCanceled: (() -> Unit)? = null,
    config: ChannelNumberConfiguration = ChannelNumberConfiguration(),
) = NumberPad(
    modifier = modifier,
    id = tag,
    config = config,
    textStyle = textStyle,
    keyEvent = keyEventWrapper,
    visible = showInput,
    onVisibilityChanged = onInputShow,
    onChannelEntered = onSuccessInput,
    state = fetchChannelInput,
    onClose = onInputCanceled,
)
