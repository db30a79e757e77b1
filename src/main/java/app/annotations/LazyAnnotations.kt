/*
 * Presents an owner's annotations as an Ed.f_2, mapping each one through annotationsCache and
 * adding one more from Nd.c_2.a when it is present.
 */
package app.annotations

class LazyAnnotations constructor(
  private val context: LazyContext,
  private val annotationOwner: Td.d_2,
  private val fromJava: Boolean = false,
) : Ed.f_2 {
  private val annotationsCache: qe.g_2<Td.a_2, Ed.c_2> = context.storageManager.h { annotation ->
    Nd.c_2.e(annotation, context, fromJava)
  }

  override fun isEmpty(): Boolean {
    return annotationOwner.getAnnotations().isEmpty() && !annotationOwner.n()
  }

  /**
   * Null results, whether from the mapping or from the extra lookup, are dropped before iteration.
   */
  override fun iterator(): Iterator<Ed.c_2> = (annotationOwner.getAnnotations().asSequence()
    .map(annotationsCache)
    +
    Nd.c_2.a(Bd.j_2.a_2.y, annotationOwner, context))
    .filterNotNull()
    .iterator()

  override fun k(fqName: Zd.c_2): Ed.c_2? {
    // Falls back to Nd.c_2.a when the owner has no match for fqName.
    return annotationOwner.k(fqName)?.let(annotationsCache::invoke)
      ?: Nd.c_2.a(fqName, annotationOwner, context)
  }
}
