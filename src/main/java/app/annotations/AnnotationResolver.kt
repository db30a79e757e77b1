/*
 * Builds a LazyAnnotations view of an owner's annotations from this context.
 */
package app.annotations

fun LazyContext.createLazyAnnotations(annotationsOwner: Td.d_2): Ed.f_2 =
  LazyAnnotations(this, annotationsOwner)
