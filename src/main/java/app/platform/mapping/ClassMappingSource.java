package app.platform.mapping;

import Zd.c_2;
import Zd.e_2;

import java.util.Collection;

/**
 * findMappings returns a collection, so one name may map to several classes.
 */
public interface ClassMappingSource {

    boolean isApplicable(c_2 f, e_2 n);

    Dd.b_2 mapClassId(Zd.b_2 classId);

    Collection<Dd.b_2> findMappings(c_2 fqName);
}
