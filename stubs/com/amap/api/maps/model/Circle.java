/** Stand-in for AMap's Circle: a circle drawn on the map; remove() takes it off the map's list. */
package com.amap.api.maps.model;

import java.util.List;

public class Circle {

    private final List<Circle> map;
    private final CircleOptions options;

    public Circle(CircleOptions options, List<Circle> map) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }
}
