package app.results;

import android.os.Bundle;

/** Receives a result bundle. */
public interface ResultHandler {
    void onResult(Bundle bundle);
}
