package app.util

import cts.model.Bookmark

/**
 * Joins this bookmark list with [other] by subject id, as the bookmark sync of the local tracker
 * and the server does: the first list holds, per subject, the newer bookmark of the two (by
 * timeOrNow; on a tie the one of [other] stays), the second the bookmarks of this list that [other]
 * lacks or holds older, i.e. those this side has to hand on.
 */
fun List<Bookmark>.splitByIndex(other: List<Bookmark>): Pair<List<Bookmark>, List<Bookmark>> {
    val theirs = other.associateBy { it.bookmark.subjectId }
    val newer = filter { mine -> theirs[mine.bookmark.subjectId]?.let { mine.timeOrNow > it.timeOrNow } ?: true }
    val replaced = newer.mapTo(HashSet()) { it.bookmark.subjectId }
    return (other.filterNot { it.bookmark.subjectId in replaced } + newer) to newer
}
