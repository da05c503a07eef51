/*
 * Serializable pair of a travel note module number and the drawable resource id shown for it on
 * the picker.
 */
package com.zenbeno.lvka.ui.activity.travelnote;

import java.io.Serializable;

/**
 * 游记模块类型：type 为模块编号(1~10)，img 为选择页显示的图标资源
 */
public class NoteType implements Serializable {

    private int type;
    private int img;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }
}
