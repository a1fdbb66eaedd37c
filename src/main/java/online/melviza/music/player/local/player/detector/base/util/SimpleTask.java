package online.melviza.music.player.local.player.detector.base.util;

import android.os.AsyncTask;

/**
 * Runs the callback's doInBackground off the main thread and hands its result to onPostExecute
 * on the main thread.
 */
public class SimpleTask<P, R> extends AsyncTask<P, Void, R> {

    public interface Callback<P, R> {
        R doInBackground(P[] params);

        void onPostExecute(R result);
    }

    private final Callback<P, R> callback;

    public SimpleTask(Callback<P, R> callback) {
        this.callback = callback;
    }

    @Override
    protected R doInBackground(P[] params) {
        return callback.doInBackground(params);
    }

    @Override
    protected void onPostExecute(R result) {
        callback.onPostExecute(result);
    }
}
