/*
 * Started service that uploads the files from its start intent as a POI sign-in through
 * PoiEngine.savePoiSignIn and reports the outcome by broadcast. onStartCommand reads fileType and
 * the file list, then savePoiSign sends them with the selected address id from Constants and empty
 * labels. The HTTP callback parses the reply into BaseEntity and broadcasts action
 * com.zenbeno.lvka.ui.MsgReceiver. It sends extra 0 for code 100, or 1 plus a message otherwise,
 * and stops the service in every branch.
 */
package com.zenbeno.lvka.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenbeno.lvka.engine.PoiEngine;
import com.zenbeno.lvka.entity.poi.BaseEntity;
import com.zenbeno.lvka.util.BeanFactory;
import com.zenbeno.lvka.util.Constants;
import com.zenbeno.lvka.util.GsonUtils;
import com.zenbeno.lvka.util.Logs;

import java.io.File;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * poi签到传视频请求
 */
public class VideoUploadService extends Service {

    private int maxFailTime = 3;
    private int currentFailtime = 0;
    int fileType;

    /**
     * fileType starts at 2, the same default used when the start intent lacks the extra.
     */
    public VideoUploadService() {
        fileType = 2;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service can only be started, not bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String labels = "";
        if (intent != null) {
            fileType = intent.getIntExtra("fileType", 2);
            // The files travel as a Serializable extra; a missing extra yields null, which is
            // passed on unchanged.
            List<File> datas = (List<File>) intent.getSerializableExtra("files");
            savePoiSign(labels, fileType, datas);
        } else {
            // A null intent carries nothing to upload, so this start is stopped at once.
            stopSelf(startId);
        }

        // Success (0) or failure (1) is broadcast once the server answers.
        return super.onStartCommand(intent, flags, startId);
    }

    private void savePoiSign(String labels, int fileType, List<File> datas) {
        PoiEngine poiEngine = BeanFactory.getImpl(PoiEngine.class);
        poiEngine.savePoiSignIn(this,
                Constants.POI_USER_SELECT_ADDRESS_ID,
                labels,
                fileType,
                "",
                datas,
                new HttpCallBack() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // The raw reply must be parsed into BaseEntity before its code and message
                        // can be read.
                        BaseEntity entiy = GsonUtils.jsonToBean(t, BaseEntity.class);
                        // Code 100 means success; success is broadcast and the service stops.
                        if (entiy.getCode() == 100) {
                            Intent i = new Intent("com.zenbeno.lvka.ui.MsgReceiver");
                            i.putExtra("VideoUploadService", 0);
                            sendBroadcast(i);
                            VideoUploadService.this.stopSelf();
                        } else {
                            Intent i = new Intent("com.zenbeno.lvka.ui.MsgReceiver");
                            i.putExtra("VideoUploadService", 1);
                            i.putExtra("msg", entiy.getMsg());
                            sendBroadcast(i);
                            VideoUploadService.this.stopSelf();
                        }
                    }


                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // Transport failures reuse the failure broadcast with a fixed
                        // network-error message, so the receiver still shows a toast.
                        Intent i = new Intent("com.zenbeno.lvka.ui.MsgReceiver");
                        i.putExtra("VideoUploadService", 1);
                        i.putExtra("msg", "网络错误");
                        sendBroadcast(i);
                        VideoUploadService.this.stopSelf();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logs.i("VideoUploadService", ">>>>onDestroy");
    }
}
