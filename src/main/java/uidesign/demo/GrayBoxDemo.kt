/*
 * Draws PageGrid inside a DemoPageFrame whose background color is a light gray, RGB 216, 216, 216.
 */
package uidesign.demo

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.demo4.DemoPageFrame
import app.demo4.PageGrid

interface GrayBoxDemo {
	companion object {
		@Composable
		fun Content() {
			DemoPageFrame(Color(216, 216, 216), false) {
				PageGrid()
			}
		}
	}

}
