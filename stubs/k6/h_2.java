// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (shrunk name k6.h_2) and its
// Builder (b_2, build() = c()): the default settings; the local config needs none.
package k6;

public class h_2 {
    public static class b_2 {
        public h_2 c() {
            return new h_2();
        }
    }
}
