package ui.pagelink

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import de.meldalio.android.testing.TestTags

/** [PageLinkList] in the PIN management page's form ([items], [testTag]). */
@Composable
fun PageLinkList(items: List<PageLinkData>, testTag: TestTags? = null, modifier: Modifier = Modifier) =
    PageLinkList(modifier = modifier, listPageLink = items, tags = testTag)
