// Stand-in for Firebase's com.google.firebase.platforminfo.UserAgentPublisher: a() is
// getUserAgent(), the user agent a heartbeat is recorded under.
package j6;

public interface i_2 {
    String a();
}
