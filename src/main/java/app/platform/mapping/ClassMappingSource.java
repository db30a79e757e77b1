/*
 * Declares a lookup contract over Kotlin reflection names: a boolean check on a qualified and
 * simple name, a ClassId-to-descriptor mapping, and a qualified-name-to-collection lookup.
 */
package app.platform.mapping;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.Collection;

public interface ClassMappingSource {

    boolean isApplicable(FqName f, Name n);

    ClassDescriptor mapClassId(ClassId classId);

    Collection<ClassDescriptor> findMappings(FqName fqName);
}
