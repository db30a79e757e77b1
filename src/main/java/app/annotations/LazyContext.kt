/*
 * Bundles components, a type parameter resolver and lazily supplied default type qualifiers, and
 * forwards some properties to components on each read.
 */
package app.annotations

class LazyContext(val components: Components, val typeParameterResolver: TypeParameterResolver,
                  val delegateForDefaultTypeQualifiers: Lazy<Md.u_2?>) {

  val annotationTypeQualifierResolver = Rd.c_2(this, typeParameterResolver)

  /**
   * Reads the Lazy on every access.
   */
  val defaultTypeQualifiers: Md.u_2?
    get() = delegateForDefaultTypeQualifiers.value

  val externalAnnotations: Dd.y_2
    get() = components.externalAnnotations

  val storageManager: qe.k_2
    get() = components.storageManager
}
