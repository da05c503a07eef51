// Stand-in for afinal's AjaxCallBack (net.tsz.afinal), which no registry serves: written from the
// app's calls. Callbacks come on the main looper; all are concrete no-ops, since the app's
// subclasses override onLoading and onFailure only and call super.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /**
     * count: total bytes, current: bytes so far. A download reports count == current once, after
     * the file is complete (the app takes that as "saved").
     */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo: the HTTP status, or -1 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
