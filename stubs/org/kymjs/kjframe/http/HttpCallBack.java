// Stand-in for kjframe's HttpCallBack (org.kymjs.kjframe), which no registry serves: written from
// the app's calls. All callbacks come on the main looper: onPreStart, then onLoading (downloads),
// then onSuccess or onFailure, then onFinish. Every method is a concrete no-op, since the app's
// subclasses override any subset and call super.
package org.kymjs.kjframe.http;

public abstract class HttpCallBack {

    public void onPreStart() {
    }

    /** t: the body of a 2xx answer, or the stored file's path for a download. */
    public void onSuccess(String t) {
    }

    /** errorNo: the HTTP status, or -1 when no answer came (IOException). */
    public void onFailure(int errorNo, String strMsg) {
    }

    /** count: total bytes (-1 when unknown), current: bytes so far. */
    public void onLoading(long count, long current) {
    }

    public void onFinish() {
    }
}
