// Stand-in for Firebase's com.google.firebase.components.Qualified (qualified(annotation, type)):
// a type under a qualifier annotation, used as a key in the e4.e_2 container.
package e4;

import java.lang.annotation.Annotation;
import java.util.Objects;

public final class b0_2 {
    private final Class<? extends Annotation> qualifier;
    private final Class type;

    private b0_2(Class<? extends Annotation> qualifier, Class type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    public static b0_2 a(Class<? extends Annotation> qualifier, Class type) {
        return new b0_2(qualifier, type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b0_2 && ((b0_2) o).qualifier == qualifier && ((b0_2) o).type == type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(qualifier, type);
    }

    @Override
    public String toString() {
        return "@" + qualifier.getName() + " " + type.getName();
    }
}
