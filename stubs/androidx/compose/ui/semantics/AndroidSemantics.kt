// Stand-in for Android-only Compose UI: `testTagsAsResourceId` (androidx.compose.ui.semantics, Android
// artifact only), which exposes a subtree's test tags as view resource ids to UI automation. The
// desktop UI has no view resource ids; the flag is kept as a semantics property.
package androidx.compose.ui.semantics

import androidx.compose.ui.ExperimentalComposeUiApi

private val TestTagsAsResourceId = SemanticsPropertyKey<Boolean>("TestTagsAsResourceId")

@ExperimentalComposeUiApi
var SemanticsPropertyReceiver.testTagsAsResourceId: Boolean by TestTagsAsResourceId
