/*
 * Holds one city, or a country, as five strings (id, name, code, pinyin and level) with no logic.
 */
package com.zenbeno.lvka.entity.cities;

import java.io.Serializable;

/**
 * 城市（或国家）。
 */
public class CityModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String code;
    private String py; // 拼音
    /**
     * This is a String, not a number, so comparisons on it are textual: "10" sorts before "9".
     */
    private String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
