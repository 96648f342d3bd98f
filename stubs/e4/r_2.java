// Stand-in for Firebase's com.google.firebase.components.Dependency (required, setOf,
// requiredProvider, required(Qualified)): what a component needs from the container.
package e4;

public final class r_2 {
    final Object key;
    final boolean required;

    private r_2(Object key, boolean required) {
        this.key = key;
        this.required = required;
    }

    /** required(type) */
    public static r_2 k(Class type) {
        return new r_2(type, true);
    }

    /** setOf(type): may be empty. */
    public static r_2 m(Class type) {
        return new r_2(type, false);
    }

    /** requiredProvider(type) */
    public static r_2 l(Class type) {
        return new r_2(type, true);
    }

    /** required(qualified) */
    public static r_2 j(b0_2 qualified) {
        return new r_2(qualified, true);
    }
}
