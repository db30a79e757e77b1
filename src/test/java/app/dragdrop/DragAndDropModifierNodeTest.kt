package app.dragdrop

import android.view.DragEvent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.unit.dp
import app.navigation.layer.RemoteKeys
import app.navigation.layer.hostDefaultLayer
import app.navigation.layer.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A drag and drop session over a parent node with two child targets, as the nodes route its events. */
@RunWith(RobolectricTestRunner::class)
class DragAndDropModifierNodeTest {
    private val events = mutableListOf<String>()
    private val nodes = mutableMapOf<String, DragAndDropModifierNode>()

    private inner class Target(val name: String) : DragAndDropTarget {
        override fun onEntered(event: DragEventWrapper) { events += "$name entered" }
        override fun onExited(event: DragEventWrapper) { events += "$name exited" }
        override fun onDrop(event: DragEventWrapper) = true.also { events += "$name drop" }
    }

    private inner class Element(val name: String) : ModifierNodeElement<DragAndDropModifierNode>() {
        override fun create() = DragAndDropModifierNode { Target(name) }.also { nodes[name] = it }
        override fun update(node: DragAndDropModifierNode) = Unit
        override fun equals(other: Any?) = other is Element && other.name == name
        override fun hashCode() = name.hashCode()
    }

    private fun at(name: String) = nodes.getValue(name).requireLayoutCoordinates().let { coordinates ->
        val position = coordinates.positionInRoot()
        val event = DragEvent.obtain(DragEvent.ACTION_DRAG_LOCATION, position.x + 10f, position.y + 10f, 0f, 0f, 0, null, null, null, null, null, false)
        DragEventWrapper(event)
    }

    @Test
    fun theHoveredChildTakesTheEventsAndTheDrop() {
        val host = hostDefaultLayer(RemoteKeys()) {
            Box(Modifier.size(300.dp).then(Element("parent"))) {
                Box(Modifier.size(50.dp).then(Element("A")))
                Box(Modifier.offset(x = 100.dp).size(50.dp).then(Element("B")))
            }
        }
        try {
            idleUntil { nodes.size == 3 && nodes.values.all { it.isAttached } }
            val parent = nodes.getValue("parent")
            assertTrue(parent.startSession(at("parent")))
            parent.onMoved(at("A"))
            parent.onMoved(at("B"))
            assertTrue(parent.onDrop(at("B")))
            assertEquals(listOf("parent exited", "A entered", "A exited", "B entered", "B drop"), events)
        } finally {
            runCatching { host.scene.close() }
        }
    }
}
