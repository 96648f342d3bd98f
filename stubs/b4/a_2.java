// Stand-in for Firebase's com.google.firebase.annotations.concurrent.Background: the qualifier
// of the background Executor in the e4.e_2 container.
package b4;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface a_2 {
}
