/*
 * Groups recording states into named lists and adds helpers that classify a recording item. A
 * recording counts as started or unstarted by finding its bookmark through a subject id built from
 * the item id, then comparing the bookmark's fraction with a threshold. The flag helpers turn
 * these checks into 1 or 0.
 */
package recording

import cts.model.Bookmark
import cts.model.ExtendedBookmarkIndex as Bookmarks
import de.meldalio.tv.cts.model.npvr.RecordingState
import java.util.Date

/**
 * Holds every state except Unknown, Expired, ForceDelete and ToBeDeleted, in enum declaration
 * order.
 */
public val visibleStates: List<RecordingState> = RecordingState.entries.filter { it ->  it !in listOf<Any>(RecordingState.Unknown, RecordingState.Expired, RecordingState.ForceDelete, RecordingState.ToBeDeleted) }

public val scheduledStates: List<RecordingState> = listOf(RecordingState.Scheduled)

public val recordingStates: List<RecordingState> = listOf(RecordingState.Recording)

public val recordingOrRecordedStates: List<RecordingState> = listOf<RecordingState>(RecordingState.Recording, RecordingState.Recorded, RecordingState.Generated)

public val recordedStates: List<RecordingState> = listOf<RecordingState>(RecordingState.Recorded, RecordingState.Generated)

public val failedStates: List<RecordingState> = listOf(RecordingState.Failed)

public val deletedOrCanceledStates: List<RecordingState> = listOf<RecordingState>(RecordingState.Deleted, RecordingState.Canceled)

public val expiredStates: List<RecordingState> = listOf(RecordingState.Expired)

/**
 * Holds the visible states without Deleted and Canceled.
 */
public val remainingStates: List<RecordingState> = visibleStates - deletedOrCanceledStates

public val nonCanceledStates: List<RecordingState> = visibleStates - RecordingState.Canceled

/**
 * Returns 1 when isFinished is true and 0 otherwise.
 */
public fun SingleRecordingItem.watchedFlag(): Int = if (this.isFinished) 1 else 0

public fun SingleRecordingItem.unstartedFlag(bookmarks: Bookmarks): Int = if (this.isUnstarted(bookmarks)) 1 else 0

public fun SingleRecordingItem.startedFlag(bookmarks: Bookmarks): Int = if (this.isStarted(bookmarks)) 1 else 0

public fun SingleRecordingItem.toStartDate(): Date? {
    return endDateTime?.toInstant()?.let { Date.from(it) }
}

public fun SingleRecordingItem.toEndDate(): Date? {
    return expirationDateTime?.toInstant()?.let { Date.from(it) }
}

public fun SingleRecordingItem.findBookmark(bookmarks: Bookmarks): Bookmark? {
    // The subject id is "Recording/" followed by the item id, so id 42 looks up "Recording/42".
    // The result may be null.
    return bookmarks.getBySubjectId("Recording/" + this.id)
}

public fun SingleRecordingItem.isUnstarted(bookmarks: Bookmarks): Boolean {
    val bookmark: Bookmark? = this.findBookmark(bookmarks)
    // A missing bookmark counts as fraction 0, so the item is unstarted. A fraction of 0.05 still
    // counts as unstarted, while 0.06 counts as started.
    return (bookmark?.fraction ?: 0.0f) <= 0.05f
}

public fun SingleRecordingItem.isStarted(bookmarks: Bookmarks): Boolean {
    // This is the exact negation, so for a given bookmark index every item is either started or
    // unstarted.
    return !this.isUnstarted(bookmarks)
}

public fun SingleRecordingItem.toLastModifiedDate(): Date {
    return Date.from(this.startDateTime.toInstant())
}

/** [isUnstarted] / [isStarted] in the call form of the recordings page's filters. */
@JvmName("isUnstartedOf")
public fun isUnstarted(item: SingleRecordingItem, bookmarkList: Bookmarks): Boolean = item.isUnstarted(bookmarkList)

/**
 * The distinct JVM names keep these top-level functions from clashing with the extension versions,
 * which compile to the same static signature in this file's class.
 */
@JvmName("isStartedOf")
public fun isStarted(item: SingleRecordingItem, bookmarkList: Bookmarks): Boolean = item.isStarted(bookmarkList)
