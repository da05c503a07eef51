/*
 * Downloads a list of URLs into the notefontPath directory from Constants. A file already on disk
 * with no ".tmp" file beside it is reused without a request; any other file is fetched through
 * NetWorkImpl. Each fetch's callback records that URL's current and total bytes, and calculate
 * turns the sums into one fraction that is passed to onProgress. onSuccess is called when the
 * number of reused plus finished files reaches the number of URLs.
 */
package com.zenbeno.lvka.util.download;

import com.zenbeno.lvka.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

public class DownLoadTask {

    /**
     * Latest byte count per URL; together with allSize it holds only URLs that have reported
     * progress at least once.
     */
    private Map<String, Long> progress;
    private Map<String, Long> allSize;
    private List<String> downloadsUris;
    private DownLoadCallBack callBack;
    private float downloadprogress;

    public float getDownloadprogress() {
        return downloadprogress;
    }

    public void download(final List<String> urls, final DownLoadCallBack callBack) {
        this.callBack = callBack;
        // Each call starts with fresh maps and a fresh list, dropping the counts of any earlier
        // batch on this instance.
        progress = new HashMap<String, Long>();
        allSize = new HashMap<String, Long>();
        downloadsUris = new ArrayList<String>();
        if (urls != null) {
            if (urls.size() > 0) {
                for (String url : urls) {
                    String[] split = url.split("/");
                    int length = split.length;
                    // The local name is the last "/" segment, so ".../fonts/kai.ttf" is saved as
                    // kai.ttf.
                    final String filaname = split[length - 1];

                    final File file = new File(Constants.notefontPath + filaname);
                    File tmpFile = new File(Constants.notefontPath + filaname + ".tmp");
                    // A file counts as complete only when it exists and has no ".tmp" file beside
                    // it.
                    if (file.exists() && !tmpFile.exists()) {
                        downloadsUris.add(file.getAbsolutePath());
                        // Checked here as well as in onFinish, so a batch whose files all exist
                        // reports success without any network call.
                        if (downloadsUris.size() == urls.size())
                            callBack.onSuccess();
                    } else {
                        NetWorkImpl netWork = new NetWorkImpl();
                        netWork.download(Constants.notefontPath + filaname, url, new HttpCallBack() {
                            @Override
                            public void onLoading(long count, long current) {
                                super.onLoading(count, current);
                                // Keyed by URL, so each download overwrites its own entry and is
                                // counted once in the sums.
                                progress.put(url, current);
                                allSize.put(url, count);
                                downloadprogress = calculate();
                                callBack.onProgress(downloadprogress);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                downloadsUris.add(file.getAbsolutePath());
                                if (downloadsUris.size() == urls.size())
                                    callBack.onSuccess();
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                super.onFailure(errorNo, strMsg);
                                // Each failing URL is reported on its own; nothing here stops the
                                // other downloads in the batch.
                                callBack.onFailure(errorNo, strMsg);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Adds the current bytes and the total bytes over every URL that has reported, then divides.
     * For example, 50 of 100 and 30 of 50 give 80/150, about 0.533. A total of 0 makes the
     * division 0/0, which gives NaN.
     */
    public float calculate() {
        long count = 0;
        long currentSize = 0;
        for (Map.Entry<String, Long> stringLongEntry : progress.entrySet()) {
            currentSize = currentSize + stringLongEntry.getValue();
        }
        for (Map.Entry<String, Long> stringLongEntry : allSize.entrySet()) {
            count = count + stringLongEntry.getValue();
        }
        // Both sums become floats by way of their decimal string form.
        float a = Float.parseFloat(currentSize + "");
        float b = Float.parseFloat(count + "");
        float result = a / b;
        return result;
    }


    /**
     * onProgress gets the overall byte fraction, onFailure is called once for each URL that fails,
     * and onSuccess marks the batch as complete.
     */
    public interface DownLoadCallBack {

        void onSuccess();

        void onProgress(float progress);

        void onFailure(int errorNo, String strMsg);
    }
}
