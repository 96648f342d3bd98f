// Stand-in for Firebase's com.google.firebase.components.ComponentContainer (get, get(Qualified),
// getProvider, setOf) with the runtime that holds the registered components: values are put in
// under a type or a b0_2 key, components are added, and each component is made once, on first
// request, after its required dependencies are checked.
package e4;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import s5.b_2;

public class e_2 {
    private final Map<Object, Object> values = new HashMap<>();
    private final List<c_2> components = new ArrayList<>();
    private final Map<c_2, Object> instances = new HashMap<>();

    /** Registers a ready value under a type or a b0_2 key. */
    public synchronized e_2 put(Object key, Object value) {
        values.put(key, value);
        return this;
    }

    public synchronized e_2 add(c_2 component) {
        components.add(component);
        return this;
    }

    /** get(type) */
    public <T> T a(Class<T> type) {
        return (T) get(type);
    }

    /** get(qualified) */
    public Object b(b0_2 qualified) {
        return get(qualified);
    }

    /** getProvider(type): looks the type up on each get. */
    public <T> b_2<T> d(Class<T> type) {
        return () -> a(type);
    }

    /** setOf(type): the values of every intoSet component for the type. */
    public synchronized Set g(Class type) {
        Set set = new LinkedHashSet();
        for (c_2 component : components) {
            if (component.intoSet && component.types.contains(type)) {
                set.add(instance(component));
            }
        }
        return set;
    }

    private synchronized boolean has(Object key) {
        if (values.containsKey(key)) {
            return true;
        }
        for (c_2 component : components) {
            if (component.types.contains(key)) {
                return true;
            }
        }
        return false;
    }

    private synchronized Object get(Object key) {
        if (values.containsKey(key)) {
            return values.get(key);
        }
        for (c_2 component : components) {
            if (!component.intoSet && component.types.contains(key)) {
                return instance(component);
            }
        }
        throw new IllegalArgumentException("No component for " + key);
    }

    private Object instance(c_2 component) {
        if (!instances.containsKey(component)) {
            for (r_2 dependency : component.dependencies) {
                if (dependency.required && !has(dependency.key)) {
                    throw new IllegalStateException("Missing dependency " + dependency.key + " for " + component.types);
                }
            }
            instances.put(component, component.factory.create(this));
        }
        return instances.get(component);
    }
}
