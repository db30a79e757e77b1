/*
 * Maps a user-list item to its id.
 */
package de.meldalio.tv.cts.backend

import cts.model.UserListItem

internal object ItemIdSelector {
    operator fun invoke(item: UserListItem) = item.id
}
