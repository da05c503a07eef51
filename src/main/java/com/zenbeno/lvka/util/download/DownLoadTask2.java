/*
 * Downloads a list of URLs into the notestickerPath directory from Constants. A file already on
 * disk with no ".tmp" file beside it is reused; any other file is fetched through NetWorkImpl. The
 * per-URL byte counts from each callback are summed by calculate into one fraction, rounded to two
 * decimals and passed to onProgress. onSuccess is called when reused plus finished files match the
 * URL count.
 */
package com.zenbeno.lvka.util.download;

import com.zenbeno.lvka.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

public class DownLoadTask2 {

    /**
     * Latest bytes received per URL, filled only by onLoading; allSize holds the matching totals.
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
        // Every call resets the maps and the list, so the counts cover only the current batch.
        progress = new HashMap<String, Long>();
        allSize = new HashMap<String, Long>();
        downloadsUris = new ArrayList<String>();
        if (urls != null) {
            if (urls.size() > 0) {
                for (String url : urls) {
                    String[] split = url.split("/");
                    int length = split.length;
                    // The local name joins the last two "/" segments with no separator, so
                    // ".../pack1/01.png" is saved as pack101.png. This keeps files with the same
                    // name from different folders apart, but the URL needs at least two segments.
                    final String filaname = split[length - 2] + split[length - 1];

                    final File file = new File(Constants.notestickerPath + filaname);
                    File tmpFile = new File(Constants.notestickerPath + filaname + ".tmp");
                    // A file is reused only when it exists and has no ".tmp" file beside it.
                    if (file.exists() && !tmpFile.exists()) {
                        downloadsUris.add(file.getAbsolutePath());
                        // Success is checked here too, so a batch that is fully on disk finishes
                        // without a request.
                        if (downloadsUris.size() == urls.size())
                            callBack.onSuccess();
                    } else {
                        NetWorkImpl netWork = new NetWorkImpl();
                        netWork.download(Constants.notestickerPath + filaname, url, new HttpCallBack() {
                            @Override
                            public void onLoading(long count, long current) {
                                super.onLoading(count, current);
                                // Keyed by URL, so repeated progress calls overwrite one entry
                                // instead of adding to it.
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
                                // Failures are passed on per URL; other downloads in the batch
                                // keep going.
                                callBack.onFailure(errorNo, strMsg);
                            }
                        });
                    }
                }
            }
        }
    }

    public float calculate() {
        long count = 0;
        long currentSize = 0;
        for (Map.Entry<String, Long> stringLongEntry : progress.entrySet()) {
            currentSize = currentSize + stringLongEntry.getValue();
        }
        for (Map.Entry<String, Long> stringLongEntry : allSize.entrySet()) {
            count = count + stringLongEntry.getValue();
        }
        // The ratio is worked out in floating point and rounded to two decimals, e.g. 80/150 gives
        // 0.53. A zero count gives 0.
        double a = count == 0 ? 0 : Math.round((double) currentSize / count * 100) / 100.0;
        // Dividing by 100 and multiplying back leaves the rounded ratio as it was, so 0.53 stays
        // 0.53 before it is narrowed to float.
        double v = a / 100;
        double v1 = v * 100;
        return (float) v1;
    }


    /**
     * onProgress gets the rounded overall fraction, onFailure is called once for each failing URL,
     * and onSuccess marks the batch as complete.
     */
    public interface DownLoadCallBack {

        void onSuccess();

        void onProgress(float progress);

        void onFailure(int errorNo, String strMsg);
    }
}
