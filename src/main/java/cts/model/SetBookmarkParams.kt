/*
 * Carries the fields for setting a bookmark. The companion builds an instance by copying each
 * matching field from BookmarkData.
 */
package cts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.meldalio.tv.cts.model.SetBookmarkParams")
data class SetBookmarkParams(
  val subjectId: String,
  val time: Long,
  val duration: Long? = null,
  val programId: String? = null,
  val seriesId: String? = null,
  val seasonId: String? = null,
) {
  /**
   * Both functions return the same result for the same BookmarkData.
   */
  companion object {
    /** [fromBookmarkData] under the name bookmarkCoroutine calls it by. */
    fun fromBookmark(bookmark: BookmarkData): SetBookmarkParams = fromBookmarkData(bookmark)

    /**
     * Arguments are passed by position, so their order must stay in step with the constructor's
     * parameters.
     */
    fun fromBookmarkData(bookmarkData: BookmarkData): SetBookmarkParams {
      return SetBookmarkParams(
        bookmarkData.subjectId,
        bookmarkData.time,
        bookmarkData.duration,
        bookmarkData.programId,
        bookmarkData.seriesId,
        bookmarkData.seasonId,
      )
    }
  }
}
