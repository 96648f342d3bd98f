// Stand-in for Firebase Realtime Database's DatabaseError (firebase-database, not served): what a
// cancelled listener is told (the local tree never cancels).
package com.google.firebase.database;

public class DatabaseError {
}
