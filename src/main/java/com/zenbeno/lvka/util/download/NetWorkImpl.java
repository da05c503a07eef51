/*
 * Implements NetWork. download creates a new KJHttp client on each call and passes it the target
 * path, the URL and the caller's callback. get, post and upload have empty bodies.
 */
package com.zenbeno.lvka.util.download;

import java.util.Map;

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

public class NetWorkImpl implements NetWork {
    @Override
    public void get(String url, Map<String, String> head, String json) {

    }

    @Override
    public void post(String url, Map<String, String> head, String body, String type) {

    }

    @Override
    public void upload() {

    }

    @Override
    public void download(String path, String url, HttpCallBack callBack) {
        KJHttp kjHttp = new KJHttp();
        kjHttp.download(path, url, callBack);
    }
}
