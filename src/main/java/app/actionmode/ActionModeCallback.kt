package app.actionmode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.compose.ui.geometry.Rect

/**
 * What a floating text action mode asks of its owner; [ActionModeCallbackAdapter] hands each of the
 * platform's calls on to it. [getContentRect] is the area the floating toolbar is placed beside.
 */
interface ActionModeCallback {
    fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean

    fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean

    fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean

    fun onDestroyActionMode()

    fun getContentRect(): Rect
}
