/*
 * Adapts an ActionModeCallback to the platform's ActionMode.Callback2 by forwarding each callback
 * method, including the content rectangle that floating action modes are placed around.
 */
package app.actionmode

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

class ActionModeCallbackAdapter(
    private val callback: ActionModeCallback
) : ActionMode.Callback2() {

    override fun onActionItemClicked(
        mode: ActionMode?,
        item: MenuItem?
    ): Boolean = callback.onActionItemClicked(mode, item)

    override fun onCreateActionMode(
        mode: ActionMode?,
        menu: Menu?
    ): Boolean = callback.onCreateActionMode(mode, menu)

    override fun onDestroyActionMode(mode: ActionMode?) {
        // The mode argument is dropped; the wrapped callback receives no arguments here.
        callback.onDestroyActionMode()
    }

    override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: Rect?) {
        val rect = callback.getContentRect()
        // A null outRect leaves nothing set; each edge is converted with toInt, so a floating edge
        // such as 10.7 becomes 10.
        outRect?.set(rect.left.toInt(), rect.top.toInt(), rect.right.toInt(), rect.bottom.toInt())
    }

    override fun onPrepareActionMode(
        mode: ActionMode?,
        menu: Menu?
    ): Boolean = callback.onPrepareActionMode(mode, menu)
}
