package backlight

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialog.ConfirmMessage
import app.dialog.DialogFunc
import app.dialog.DialogProps
import app.dialog.DismissMessage
import app.info.AppInfo
import app.lane.TextComposables.StringText
import app.overlay.InfoOverlayDialog
import app.overlay.OverlayDialogCenteredGenericModel
import app.overlay.OverlayTilePanel
import app.overlay.OverlayTilePanelModel
import app.overlay.Screen
import app.ui.button.StyleCatalog
import app.ui.button.TaggedButton
import app.ui.button.fillWidthStyle
import popups.NoStarKeyFunctionDialog
import resources.R

/** The dialogs the star key opens: no function set yet, and the choice between the set apps. */
internal object StarKeyDialogIds {
    val favorites: DialogFunc<NoStarKeyFunctionDialog> = @Composable { props ->
        InfoOverlayDialog(Screen.DEFAULT, DialogProps(OverlayDialogCenteredGenericModel(
            title = stringResource(R.string.star_key_function),
            buttons = { _, _ ->
                StyleCatalog.TaggedButton(tag = "confirm", text = stringResource(R.string.star_key_no_function_settings), style = fillWidthStyle, autofocus = true,
                    onClick = { props.message.onNext(ConfirmMessage("favorites")) })
                StyleCatalog.TaggedButton(tag = "close", text = stringResource(R.string.star_key_no_function_close), style = fillWidthStyle,
                    onClick = { props.message.onNext(DismissMessage("close")) })
            },
            content = { _ -> StringText(stringResource(R.string.star_key_no_function)) }
        ), props.message))
    }

    val appChoice: DialogFunc<OverlayTilePanelModel<AppInfo>> = @Composable { props ->
        Screen.OverlayTilePanel(props)
    }
}
