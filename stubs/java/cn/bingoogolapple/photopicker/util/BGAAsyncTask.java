// Stand-in for cn.bingoogolapple.photopicker.util.BGAAsyncTask: an AsyncTask that reports to a Callback on the main thread.
package cn.bingoogolapple.photopicker.util;

import android.os.AsyncTask;

public abstract class BGAAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {

    public interface Callback<Result> {
        void onPostExecute(Result result);

        void onTaskCancelled();
    }

    private Callback<Result> mCallback;

    public BGAAsyncTask(Callback<Result> callback) {
        mCallback = callback;
    }

    @Override
    protected void onPostExecute(Result result) {
        if (mCallback != null) {
            mCallback.onPostExecute(result);
        }
    }

    @Override
    protected void onCancelled() {
        if (mCallback != null) {
            mCallback.onTaskCancelled();
        }
        mCallback = null;
    }
}
