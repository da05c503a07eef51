/*
 * Declares the network operations get, post, upload and download; download saves what url returns
 * at the local path and reports through an HttpCallBack.
 */
package com.zenbeno.lvka.util.download;

import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

public interface NetWork {
    void get(String url, Map<String, String> head, String json);

    void post(String url, Map<String, String> head, String body, String type);

    void upload();

    void download(String path, String url, HttpCallBack callBack);
}
