// Stand-in for Firebase Storage's FirebaseStorage: files come from a local folder, localDir, which the
// system property stubs.storage.dir sets (or the app/test assigns); gs://bucket/a/b.jpg is
// <localDir>/a/b.jpg.
package com.google.firebase.storage;

import java.net.URI;

public class FirebaseStorage {
    public static String localDir = System.getProperty("stubs.storage.dir");
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReferenceFromUrl(String url) {
        // Bucket ignored; only the path counts.
        return new StorageReference(URI.create(url).getPath());
    }
}
