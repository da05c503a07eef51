// Stand-in for afinal's FinalHttp (net.tsz.afinal), which no registry serves: written from the
// app's calls (download only). java.net.HttpURLConnection on a worker thread, so the JVM proxy
// setting decides where the request goes; callbacks on the main looper.
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.IOException;

import standin.Http;
import standin.Worker;

public class FinalHttp {

    private static final int TIMEOUT_MS = 30000;

    /** GETs url into the file target; onSuccess gets that file. The result is not used by the app. */
    public void download(final String url, String target, final AjaxCallBack<File> callBack) {
        final File file = new File(target);
        final AjaxCallBack<File> cb = callBack != null ? callBack : new AjaxCallBack<File>() {
        };
        Worker.run(() -> {
            try {
                Http.download(url, file, TIMEOUT_MS,
                        (total, current) -> Worker.post(() -> cb.onLoading(total, current)));
                Worker.post(() -> cb.onSuccess(file));
            } catch (IOException | RuntimeException e) {
                final int code = e instanceof Http.StatusException ? ((Http.StatusException) e).code : -1;
                Worker.post(() -> cb.onFailure(e, code, e.getMessage()));
            }
        });
    }
}
