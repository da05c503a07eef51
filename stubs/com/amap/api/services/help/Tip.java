// Stand-in for AMap search's Tip (com.amap.api.services.help; the served com.amap.api:search
// jars have a different API): one input suggestion.
package com.amap.api.services.help;

public class Tip {

    private String name;

    public Tip() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
