// Stand-in for Firebase Realtime Database (not served by any registry here): thrown for values
// that can't be written or converted, and made by DatabaseError.toException().
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
