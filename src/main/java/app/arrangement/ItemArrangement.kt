package app.arrangement

import androidx.compose.foundation.layout.Arrangement
import app.layout.listArrangement

/** The gap between a list's items, as the lazy column demo 2 names it: [listArrangement]. */
fun itemArrangement(): Arrangement.Vertical = listArrangement()
