package de.meldalio.app.tv.extensions.actionMapper

import android.content.Context
import app.navigation.layer.FocusRegistry
import apps.AppAction
import tvhs.model.ActionAppParameters

/** An app opened from a page (the live player's channel apps): [action] names the app. */
class ActionRequest(val rootComponent: FocusRegistry, val action: AppAction, val context: Context)

/** Runs the request with [type] through the app launch handler, as an app action of a lane does. */
fun ActionRequest.mapAction(type: ActionType) =
    FlexActionMapper.executeAction(type, LaunchAppByIdHandler(rootComponent = rootComponent, data = ActionAppParameters(id = action.appId), context = context))
