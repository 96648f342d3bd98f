// Stand-in for Firebase's com.google.firebase.components.Component (builder(...), Builder.add,
// Builder.factory, Builder.build, intoSet): a component names the types it provides, what it
// needs, and the factory that makes it from an e4.e_2 container.
package e4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class c_2 {
    /** Stands in for ComponentFactory: makes the component's instance from the container. */
    public interface Factory {
        Object create(e_2 container);
    }

    final List<Class> types;
    final List<r_2> dependencies;
    final Factory factory;
    final boolean intoSet;

    private c_2(List<Class> types, List<r_2> dependencies, Factory factory, boolean intoSet) {
        this.types = types;
        this.dependencies = dependencies;
        this.factory = factory;
        this.intoSet = intoSet;
    }

    /** builder(type, moreTypes...) */
    public static Builder f(Class type, Class... moreTypes) {
        Builder builder = new Builder();
        builder.types.add(type);
        builder.types.addAll(Arrays.asList(moreTypes));
        return builder;
    }

    /** intoSet(value, type): adds {@code value} to the set the container gives for {@code type}. */
    public static c_2 l(Object value, Class type) {
        return new c_2(Arrays.asList(type), new ArrayList<>(), container -> value, true);
    }

    public static final class Builder {
        private final List<Class> types = new ArrayList<>();
        private final List<r_2> dependencies = new ArrayList<>();
        private Factory factory;

        /** add(dependency) */
        public Builder b(r_2 dependency) {
            dependencies.add(dependency);
            return this;
        }

        /** factory(factory) */
        public Builder f(Factory factory) {
            this.factory = factory;
            return this;
        }

        /** build() */
        public c_2 d() {
            return new c_2(types, dependencies, factory, false);
        }
    }
}
