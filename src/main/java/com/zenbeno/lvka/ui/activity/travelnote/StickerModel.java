/*
 * Holds the parsed reply of the sticker request: a status code, a message and a Data object with
 * three lists of sticker image paths, one list per group. The fields are plain properties with no
 * checks, so absent values stay null.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import java.util.List;

/**
 * getPaperInfos 返回的贴纸数据：{code, data{paper01, paper02, paper03}}，每组为贴纸图片路径
 */
public class StickerModel {

    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Three sticker groups, one list of image paths each; a group missing from the reply is null
     * rather than empty.
     */
    public static class Data {
        private List<String> paper01;
        private List<String> paper02;
        private List<String> paper03;

        public List<String> getPaper01() {
            return paper01;
        }

        public void setPaper01(List<String> paper01) {
            this.paper01 = paper01;
        }

        public List<String> getPaper02() {
            return paper02;
        }

        public void setPaper02(List<String> paper02) {
            this.paper02 = paper02;
        }

        public List<String> getPaper03() {
            return paper03;
        }

        public void setPaper03(List<String> paper03) {
            this.paper03 = paper03;
        }
    }
}
