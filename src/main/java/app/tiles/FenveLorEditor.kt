package app.tiles

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.navigation.ResourceIds
import de.meldalio.android.compose.ui.molecules.tile.Tiles
import fenvelor.FenveLor
import fenvelor.FenveLor.FenveLorAddButton as AddButton
import fenvelor.FenveLor.Row.Item as ItemRow
import java.util.Collections
import kotlin.math.abs

/**
 * Holds the edit mode state of the personal bar: the tiles, the selected and moving tile and the
 * message shown for the current state.
 *
 * @param fenveLorData FenveLor data whose tiles are edited.
 * @param fenveLorDefaultData Default FenveLor data.
 * @param autoMode Initial value of [editModeActive].
 */
class FenveLorEditor<T>(
    fenveLorData: FenveLor.Row<T>,
    fenveLorDefaultData: FenveLor.Row<T>,
    autoMode: Boolean,
) {

  private val originalTiles: List<FenveLor.FenveLorItem<T>> =
      (fenveLorData as? ItemRow<T>)?.tiles.orEmpty()
  private val defaultTileList: List<FenveLor.FenveLorItem<T>> =
      (fenveLorDefaultData as? ItemRow<T>)?.tiles.orEmpty()

  /**
   * -1 means no tile is selected.
   */
  private val selectedTileId: MutableIntState = mutableIntStateOf(-1)
  val tiles: MutableState<List<FenveLor.FenveLorItem<T>>> = mutableStateOf(emptyList())
  val defaultTilesState: MutableState<List<FenveLor.FenveLorItem<T>>> = mutableStateOf(emptyList())
  val pendingTiles: MutableState<List<FenveLor.FenveLorItem<T>>> = mutableStateOf(emptyList())
  val messageState: MutableIntState = mutableIntStateOf(ResourceIds.messageIdle)
  /**
   * Index in tiles of the tile being moved. -1 means none.
   */
  val movingIndex: MutableIntState = mutableIntStateOf(-1)
  val editModeActive: MutableState<Boolean> = mutableStateOf(autoMode)

  /**
   * The tile lambdas read these callbacks when they run, so the callbacks can be set after
   * construction. While a callback is null, its event is ignored.
   */
  var onEditDone: (() -> Unit)? = null
  var onTileSelected: ((Int) -> Unit)? = null
  var onTileUnselected: ((Int) -> Unit)? = null
  var onEditModeChanged: ((Boolean) -> Unit)? = null

  /**
   * With no tile selected, focusing a tile shows its arrows as InActive. While a tile is selected,
   * focusing only changes the message to the moving text.
   */
  private val tileClickHandler: (Int) -> Unit = { id ->
    if (selectedTileId.intValue == -1) {
      messageState.intValue = ResourceIds.messageTileFocused
      updateTileById(id) {
        it.copy(
            editModeLeftMovingBehavior = Tiles.Constants.MovingBehavior.InActive,
            editModeRightMovingBehavior = Tiles.Constants.MovingBehavior.InActive
        )
      }
    } else {
      messageState.intValue = ResourceIds.messageTileMoving
    }
  }

  /**
   * On focus out the arrows are Disabled and the message goes back to idle, whether or not a tile
   * is selected.
   */
  private val tileDeselectHandler: (Int) -> Unit = { id ->
    updateTileById(id) {
      it.copy(
          editModeLeftMovingBehavior = Tiles.Constants.MovingBehavior.Disabled,
          editModeRightMovingBehavior = Tiles.Constants.MovingBehavior.Disabled
      )
    }
    messageState.intValue = ResourceIds.messageIdle
  }

  init {
    if (originalTiles.isNotEmpty()) {
      // The AddButton is put at index 0, so indices in tiles are one higher than in originalTiles.
      // If there are no original tiles, tiles stays empty and has no AddButton.
      tiles.value = (listOf<FenveLor.FenveLorItem<T>>(AddButton()) + originalTiles).map { tile ->
        when (tile) {
          is FenveLor.FenveLorTileEditMode<T> -> tile.copy(
              onClick = { if (!tile.locked) onTileSelected?.invoke(tile.id) },
              onFocusIn = { tileClickHandler(tile.id) },
              onFocusOut = { tileDeselectHandler(tile.id) },
              onDeleteClick = { onTileUnselected?.invoke(tile.id) },
              onDeleteFocusIn = { messageState.intValue = ResourceIds.messageIdle },
              onDeleteFocusOut = { messageState.intValue = ResourceIds.messageTileFocused },
          )

          is AddButton<T> -> tile.copy(onClick = { onEditDone?.invoke() })
          else -> tile
        }
      }
    }

    // These handlers update tiles by ID, not defaultTilesState.
    if (defaultTileList.isNotEmpty()) {
      defaultTilesState.value = (listOf<FenveLor.FenveLorItem<T>>(AddButton()) + defaultTileList).map { tile ->
        when (tile) {
          is FenveLor.FenveLorTileEditMode<T> -> tile.copy(
              onClick = { if (!tile.locked) onTileSelected?.invoke(tile.id) },
              onFocusIn = { tileClickHandler(tile.id) },
              onFocusOut = { tileDeselectHandler(tile.id) },
              onDeleteClick = { onTileUnselected?.invoke(tile.id) },
              onDeleteFocusIn = { messageState.intValue = ResourceIds.messageIdle },
              onDeleteFocusOut = { messageState.intValue = ResourceIds.messageTileFocused },
          )

          is AddButton<T> -> tile.copy(onClick = { onEditDone?.invoke() })
          else -> tile
        }
      }
    }
  }

  /**
   * Applies [callback] to the tile whose ID matches [selectedId].
   *
   * @param selectedId ID of the tile to update.
   * @param callback Transform applied to the matching tile edit state.
   */
  private fun updateTileById(
      selectedId: Int,
      callback: (FenveLor.FenveLorTileEditMode<T>) -> FenveLor.FenveLorTileEditMode<T>
  ) {
    tiles.value =
        tiles.value.map { tile ->
          if (tile.id == selectedId && tile is FenveLor.FenveLorTileEditMode<T>) {
            callback(tile)
          } else {
            tile
          }
        }
  }

  /**
   * Clears selected state for a tile and resets movement affordances.
   *
   * @param id Identifier of the tile to deselect; `-1` is a no-op.
   */
  fun deselectTile(id: Int) {
    // -1 is the "nothing selected" value returned by toggleTileSelection.
    if (id == -1) return

    selectedTileId.intValue = -1
    movingIndex.intValue = -1

    tiles.value =
        tiles.value.map { tile ->
          when {
            tile.id == id && tile is FenveLor.FenveLorTileEditMode<T> ->
                tile.copy(
                    editModeLeftMovingBehavior = Tiles.Constants.MovingBehavior.InActive,
                    editModeRightMovingBehavior = Tiles.Constants.MovingBehavior.InActive,
                    editModeSelected = false,
                    editModeChangeable = false,
                    editModeMovementDistance = 0,
                    editModeFocusAfterAdd = false,
                )

            tile is FenveLor.FenveLorTileEditMode<T> -> tile.copy(disabled = false)
            tile is AddButton<T> -> tile.copy(disabled = false)
            else -> tile
          }
        }.toMutableList()

    // The tile keeps focus but is no longer selected, so the message goes back to the focused
    // text.
    editModeActive.value = false
    messageState.intValue = ResourceIds.messageTileFocused
  }

  /**
   * Toggles tile selection for reordering.
   *
   * @param id Identifier of the tile whose selection changed.
   * @return `-1` when the tile was selected, else the ID of the tile that is already selected.
   */
  fun toggleTileSelection(id: Int): Int {
    return if (selectedTileId.intValue == -1) {
      // If id is not in tiles, movingIndex becomes -1, and the move and swap functions then do
      // nothing.
      val newIndex = tiles.value.indexOfFirst { it.id == id }
      selectedTileId.intValue = id
      movingIndex.intValue = newIndex

      // An arrow becomes Active when the matching value from isAtEdges is false, and Disabled when
      // it is true.
      val (allowMoveLeft, allowMoveRight) = tiles.value.neighbourMissingFlags(newIndex)

      tiles.value =
          tiles.value.map {
            when {
              it.id == id && it is FenveLor.FenveLorTileEditMode<T> ->
                  it.copy(
                      editModeLeftMovingBehavior =
                          if (!allowMoveLeft) {
                            Tiles.Constants.MovingBehavior.Active
                          } else {
                            Tiles.Constants.MovingBehavior.Disabled
                          },
                      editModeRightMovingBehavior =
                          if (!allowMoveRight) {
                            Tiles.Constants.MovingBehavior.Active
                          } else {
                            Tiles.Constants.MovingBehavior.Disabled
                          },
                      editModeSelected = true,
                  )

              // While a tile is selected, every other tile and the AddButton are disabled.
              // deselectTile enables them again.
              it is FenveLor.FenveLorTileEditMode<T> -> it.copy(disabled = true)
              it is AddButton<T> -> it.copy(disabled = true)
              else -> it
            }
          }

      messageState.intValue = ResourceIds.messageTileMoving
      -1
    } else {
      // A tile is already selected. The tile with id only loses editModeChangeable, and the caller
      // gets the selected ID back.
      tiles.value =
          tiles.value.map { tile ->
            if (tile.id == id && tile is FenveLor.FenveLorTileEditMode<T>) {
              tile.copy(editModeChangeable = false)
            } else {
              tile
            }
          }
      selectedTileId.intValue
    }
  }

  /**
   * Drops the tile with [id], moves the following tiles back by their movement distance and
   * resets their movement state.
   *
   * @param id Identifier of the tile to drop.
   * @return Identifier of the neighbouring tile used for focus, if any.
   */
  fun reorderTile(id: Int): Int? {
    // The tiles are collected with their target positions:
    // (1) The tiles which are before the tile with the provided id
    // (2) The tiles which are after the tile with the provided id
    // The tile with the provided id itself is left out.
    val selectedTileIndex = tiles.value.indexOfFirst { it.id == id }
    val reorderedIds = mutableListOf<Pair<Int, FenveLor.FenveLorItem<T>>>()

    // The tile with id gets no entry, so it is removed from tiles. When id is not found,
    // selectedTileIndex is -1, every tile takes the second branch and none is removed.
    for (idx in tiles.value.indices) {
      if (idx < selectedTileIndex) {
        // Tiles before the current tile keep their position.
        val tile = tiles.value[idx]
        if (tile is FenveLor.FenveLorTileEditMode<T>) {
          reorderedIds.add(
              Pair(idx, tile.copy(editModeMoveable = false, editModeMovementDistance = 0))
          )
        } else {
          reorderedIds.add(Pair(idx, tile))
        }
      } else if (idx > selectedTileIndex) {
        // Tiles after the current tile move back by their movement distance.
        val tile = tiles.value[idx]
        if (tile is FenveLor.FenveLorTileEditMode<T>) {
          // The target position is the tile's index minus the distance set by markTileMoved or a
          // swap. Tiles with distance 0 stay where they are.
          reorderedIds.add(
              element =
                  Pair(
                      first = idx - tile.editModeMovementDistance,
                      second = tile.copy(editModeMoveable = false, editModeMovementDistance = 0),
                  )
          )
        } else {
          reorderedIds.add(Pair(idx, tile))
        }
      }
    }
    // sortedWith is stable, so tiles with equal target positions keep their list order. Example:
    // [Add, A, B, C] dropping A (index 1), with B and C carrying distance 1, gives B at 2 - 1 = 1
    // and C at 3 - 1 = 2, so the result is [Add, B, C].
    tiles.value = reorderedIds.toList().sortedWith(PositionComparator()).map { it.second }
    editModeActive.value = false

    // Find the neighbour tile for focus.
    val neighbourTile = tiles.value.selectNeighbourTile(selectedTileIndex)?.id
    // The neighbour is looked up in the new list at the dropped tile's old index.
    return neighbourTile
  }

  /**
   * Marks the tile with [id] as changeable and lets the following tiles move towards it.
   *
   * @param id Identifier of the marked tile.
   */
  fun markTileMoved(id: Int) {
    // id must belong to an edit-mode tile in tiles. An unknown id gives index -1, and the
    // AddButton fails the cast.
    var movingTileIndex = tiles.value.indexOfFirst { it.id == id }
    val updatedTiles = tiles.value.toMutableList()
    updatedTiles[movingTileIndex] =
        (updatedTiles[movingTileIndex] as FenveLor.FenveLorTileEditMode<T>).copy(
            editModeChangeable = true,
        )
    for (idx in movingTileIndex + 1 until updatedTiles.size) {
      val tile = updatedTiles[idx]
      // Each unlocked tile moves back to the last moved slot, jumping over locked tiles. Example:
      // [Add, X, L(locked), Y] with X marked at 1 gives Y a distance of 3 - 1 = 2.
      if (tile is FenveLor.FenveLorTileEditMode<T> && !tile.locked) {
        // Mark element as moving.
        updatedTiles[idx] =
            tile.copy(editModeMoveable = true, editModeMovementDistance = abs(movingTileIndex - idx))
        movingTileIndex = idx // track the last moved tile
      }
      // A locked tile is moved only when findNextTile finds nothing after it. Otherwise it keeps
      // its slot.
      if (tile is FenveLor.FenveLorTileEditMode<T> && tile.locked) {
        // We have a locked tile. If there is no next tile -> mark it as moving
        val nextTile = updatedTiles.findFirstEnabledAfter(idx)
        if (nextTile == null) {
          updatedTiles[idx] =
              tile.copy(
                  editModeMoveable = true,
                  editModeMovementDistance = abs(movingTileIndex - idx),
              )
          movingTileIndex = idx // track the last moved tile
        }
      }
    }
    tiles.value = updatedTiles
  }

  /**
   * Current edit mode flag and the IDs of the current tiles, split by section.
   *
   * @return Edit mode and the tile IDs of both sections.
   */
  val tileSnapshot: Triple<Boolean, Array<String>, Array<String>>
    get() {
      // This is recomputed from tiles on every read.
      val (autoTileIdsMap, userTileIdsMap) = tiles.value.splitSections()
      return Triple(
          editModeActive.value,
          autoTileIdsMap,
          userTileIdsMap,
      )
    }

  /**
   * Orders position/tile pairs by their position.
   */
  private class PositionComparator<T> : Comparator<Pair<Int, FenveLor.FenveLorItem<T>>> {
    override fun compare(
        o1: Pair<Int, FenveLor.FenveLorItem<T>>?,
        o2: Pair<Int, FenveLor.FenveLorItem<T>>?,
    ): Int {
      // Pairs are never null here. compareValues would put a null first.
      return compareValues(o1?.first, o2?.first)
    }
  }

  /**
   * Compares persisted and live tile ordering.
   *
   * @return True when any tile section changed.
   */
  fun hasChanges(): Boolean {
    // Only the ID order per section is compared, so changes to flags or state alone don't count.
    val initialIds = originalTiles.splitSections()
    val currentIds = tiles.value.splitSections()
    return !(initialIds.first.contentEquals(currentIds.first) &&
        initialIds.second.contentEquals(currentIds.second))
  }

  /**
   * Moves the selected appTile one space back in the personal bar.
   *
   * Does nothing when there is no previous appTile to use to switch. Will attempt
   * to replace the currently selected tile with the one at the previous location.
   */
  fun moveSelectedTileBackward() {
    if (movingIndex.intValue > -1) {
      tiles.value.findLastEnabledBefore(movingIndex.intValue)?.also {
        val previousTileIndex = tiles.value.indexOf(it)
        val updatedTiles = tiles.value.toMutableList()
        updatedTiles[previousTileIndex] =
            it.copy(editModeMoveable = false, editModeMovementDistance = 0)
        // The neighbour's movement was reset before the swap, so it lands at the old movingIndex
        // with distance 0. The selected tile now sits at previousTileIndex, and its arrows are
        // recomputed for that slot.
        Collections.swap(updatedTiles, previousTileIndex, movingIndex.intValue)
        val (allowMoveLeft, allowMoveRight) = updatedTiles.neighbourMissingFlags(previousTileIndex)
        updatedTiles[previousTileIndex] =
            (updatedTiles[previousTileIndex] as FenveLor.FenveLorTileEditMode<T>).copy(
                editModeLeftMovingBehavior =
                    if (!allowMoveLeft) {
                      Tiles.Constants.MovingBehavior.Active
                    } else {
                      Tiles.Constants.MovingBehavior.Disabled
                    },
                editModeRightMovingBehavior =
                    if (!allowMoveRight) {
                      Tiles.Constants.MovingBehavior.Active
                    } else {
                      Tiles.Constants.MovingBehavior.Disabled
                    },
            )
        tiles.value = updatedTiles
        // movingIndex follows the selected tile so the next move starts from its new slot.
        movingIndex.intValue = previousTileIndex
      }
    }
  }

  /**
   * Marks the selected appTile and the one before it as moving towards each other, without
   * changing their order.
   *
   * @return True if there is a previous tile.
   */
  fun swapWithPreviousTile(): Boolean {
    if (movingIndex.intValue > -1) {
      // The selected tile must be an edit-mode tile, or the cast throws.
      val prevEditAndroidAppTile =
          tiles.value[movingIndex.intValue] as FenveLor.FenveLorTileEditMode<T>
      // The order is not changed here. Both tiles get the same distance, which is the gap to the
      // neighbour. Example: movingIndex 4 and previous tile at 2 give 2.
      val neighborTile = tiles.value.findLastEnabledBefore(movingIndex.intValue)
      if (neighborTile != null) {
        val neighborTileIndex = tiles.value.indexOf(neighborTile)
        val updatedTiles = tiles.value.toMutableList()

        // Move current tile backwards.
        updatedTiles[movingIndex.intValue] =
            prevEditAndroidAppTile.copy(
                editModeMovementDistance = abs(movingIndex.intValue - neighborTileIndex)
            )

        // Move neighbour tile forward.
        updatedTiles[neighborTileIndex] =
            neighborTile.copy(
                editModeMoveable = true,
                editModeMovementDistance = abs(movingIndex.intValue - neighborTileIndex),
            )
        tiles.value = updatedTiles

        return true
      }
    }
    return false
  }

  /**
   * Moves the selected appTile one space forward in the fenveLor.
   *
   * Does nothing when there is no next appTile to use to switch. Will attempt
   * to replace the currently selected tile with the one at the next location.
   */
  fun moveSelectedTileForward() {
    if (movingIndex.intValue > -1) {
      tiles.value.findFirstEnabledAfter(movingIndex.intValue)?.also {
        val nextTileIndex = tiles.value.indexOf(it)
        val updatedTiles = tiles.value.toMutableList()
        updatedTiles[nextTileIndex] =
            it.copy(editModeMoveable = false, editModeMovementDistance = 0)
        // The neighbour is reset before the swap, and the selected tile's arrows are recomputed at
        // nextTileIndex.
        Collections.swap(updatedTiles, movingIndex.intValue, nextTileIndex)
        val (allowMoveLeft, allowMoveRight) = updatedTiles.neighbourMissingFlags(nextTileIndex)
        updatedTiles[nextTileIndex] =
            (updatedTiles[nextTileIndex] as FenveLor.FenveLorTileEditMode<T>).copy(
                editModeLeftMovingBehavior =
                    if (!allowMoveLeft) {
                      Tiles.Constants.MovingBehavior.Active
                    } else {
                      Tiles.Constants.MovingBehavior.Disabled
                    },
                editModeRightMovingBehavior =
                    if (!allowMoveRight) {
                      Tiles.Constants.MovingBehavior.Active
                    } else {
                      Tiles.Constants.MovingBehavior.Disabled
                    },
            )
        tiles.value = updatedTiles
        movingIndex.intValue = nextTileIndex
      }
    }
  }

  /**
   * Marks the selected appTile and the one after it as moving towards each other, without
   * changing their order.
   *
   * @return True if there is a next tile.
   */
  fun swapWithNextTile(): Boolean {
    if (movingIndex.intValue > -1) {
      val prevEditAndroidAppTile =
          tiles.value[movingIndex.intValue] as FenveLor.FenveLorTileEditMode<T>
      // Same as the backward case. Example: movingIndex 2 and next tile at 4 give both tiles
      // distance 2.
      val neighborTile = tiles.value.findFirstEnabledAfter(movingIndex.intValue)
      if (neighborTile != null) {
        val neighborTileIndex = tiles.value.indexOf(neighborTile)
        val updatedTiles = tiles.value.toMutableList()

        // Move current tile forwards.
        updatedTiles[movingIndex.intValue] =
            prevEditAndroidAppTile.copy(
                editModeMovementDistance = abs(movingIndex.intValue - neighborTileIndex)
            )

        // Move neighbour tile backwards.
        updatedTiles[neighborTileIndex] =
            neighborTile.copy(
                editModeMoveable = true,
                editModeMovementDistance = abs(movingIndex.intValue - neighborTileIndex),
            )
        tiles.value = updatedTiles

        return true
      }
    }
    return false
  }
}
