package app.demo4

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import uidesign.demo.PageGridDemoFrame

/** The page grid over a demo page frame (the gray box demo's `PageGrid()`): the 24 columns that PageGridDemoFrame draws. */
@Composable
fun BoxScope.PageGrid() = PageGridDemoFrame.renderPageFrame(this)
