/*
 * Public enum with two key component types: Pre and Post.
 */
package de.meldalio.android.compose.navigation

enum class KeyComponentType {
  Pre,
  Post,
}
