// Stand-in for Firebase Storage's StorageReference: getFile copies <FirebaseStorage.localDir>/<path of
// the URL> to the given file, and fails when the folder is not set or the file is missing.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public FileDownloadTask getFile(File destination) {
        try {
            if (FirebaseStorage.localDir == null) throw new IOException("no local storage folder set");
            // Copied before return; the real download runs in the background.
            Files.copy(new File(FirebaseStorage.localDir, path).toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new FileDownloadTask(Tasks.forResult(new FileDownloadTask.TaskSnapshot()));
        } catch (IOException e) {
            return new FileDownloadTask(Tasks.forException(e));
        }
    }
}
