/*
 * AsyncTask base whose background step does nothing; SimplePostRowRenderer returns lists of it.
 */
package com.rallevia.frameworkui.recyclerview.simple;

import android.os.AsyncTask;

public class SimpleAsyncTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }
}
