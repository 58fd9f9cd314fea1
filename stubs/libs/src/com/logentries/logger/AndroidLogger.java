// Stand-in for Logentries (not served by any registry here): the app only declares a field of this
// type; a message given to log(...) goes to the Android log instead of the Logentries service.
package com.logentries.logger;

import android.util.Log;

public class AndroidLogger {

    public void log(String message) {
        Log.i("Logentries", message);
    }
}
