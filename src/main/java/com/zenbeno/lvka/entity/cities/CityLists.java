/*
 * Holds one province entry with its id, name, code, pinyin, level and the cities under it. Apart
 * from the list it repeats the fields of CityModel, but nothing links the two types, so a field
 * change in one must be repeated by hand in the other.
 */
package com.zenbeno.lvka.entity.cities;

import java.io.Serializable;
import java.util.List;

/**
 * 省份及其城市（assets/china.json）。
 */
public class CityLists implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String code;
    private String py;
    private String level;
    /**
     * Stays null until set. The getter hands out the stored list itself, so changes made through
     * it alter this object.
     */
    private List<CityModel> cityList;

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

    public List<CityModel> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }
}
