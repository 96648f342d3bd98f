// Stand-in for Firebase's com.google.firebase.inject.Provider: gives a value on each get().
package s5;

public interface b_2<T> {
    T get();
}
