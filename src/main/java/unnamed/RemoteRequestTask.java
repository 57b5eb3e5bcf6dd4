/*
 * Runs one request on a background thread and reports back on the UI thread. doInBackground picks
 * doPost or doGet from the owner's request entity and returns the response bytes, or null on an
 * exception. onPostExecute clears the owner's busy state, then stops if the owner is cancelled. A
 * null result starts a fresh task while the owner's retry count is under 3; once retries run out
 * it delivers a fixed failure string. Otherwise the callback parses responseBytes and the result
 * is delivered.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.jalvaza.web.model.RemoteRM;
import com.jalvaza.web.model.RequestEntity;

public final class RemoteRequestTask extends AsyncTask {
    final RemoteRM owner;
    byte[] responseBytes = null;

    public Context context = null;

    public RemoteRequestTask(final RemoteRM owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(final Object... objects) {
        // Prepares a Looper only when the worker thread lacks one, since Looper.prepare throws if
        // called twice on the same thread.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        try {
            // The method comes from the owner's entity while the request is objects[0]; retries
            // pass the owner's entity, so the two agree. A method other than POST or GET leaves
            // responseBytes null, which counts as a failure.
            if (RemoteRM.getRequestEntity(this.owner).method.equals("POST")) {
                responseBytes = (new HttpCommunicator(this.context).doPost((RequestEntity) objects[0]));
            } else if (RemoteRM.getRequestEntity(this.owner).method
                    .equals("GET")) {
                new HttpCommunicator(this.context);
                responseBytes = HttpCommunicator
                        .doGet((RequestEntity) objects[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An HttpException from doPost lands here and returns null, which triggers a retry.
            return null;
        }
        return responseBytes;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        RemoteRM.clearBusy(this.owner);
        if (RemoteRM.isCancelled(this.owner))
            return;
        if (result == null) {
            // Retry the request up to three times before reporting a failure
            if (RemoteRM.getRetryCount(this.owner) < 3) {
                new RemoteRequestTask(owner, context).execute(RemoteRM
                        .getRequestEntity(this.owner));
                RemoteRM.incrementRetryCount(this.owner);
                return;
            }
            if (RemoteRM.getCallback(this.owner) != null)
                RemoteRM.getCallback(this.owner).deliver(
                        new String("网络连接失败，请检查网络"));
            return;
        }
        try {
            // A parse or delivery exception is only printed, and the callback gets nothing.
            if (RemoteRM.getCallback(this.owner) != null)
                RemoteRM.getCallback(this.owner).deliver(
                        RemoteRM.getCallback(this.owner).parseResponse(
                                this.responseBytes));
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
