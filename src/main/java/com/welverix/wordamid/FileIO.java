package com.welverix.wordamid;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's own file storage, which Settings reads and writes through.
 */
class FileIO {
    private Context mContext;

    public FileIO(Context context) {
        mContext = context;
    }

    public InputStream readFile(String name) throws IOException {
        return mContext.openFileInput(name);
    }

    public OutputStream writeFile(String name) throws IOException {
        return mContext.openFileOutput(name, Context.MODE_PRIVATE);
    }
}
