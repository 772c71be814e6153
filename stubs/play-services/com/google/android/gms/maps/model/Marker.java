// Stand-in for Google Play services (see README).
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    private final GoogleMap map;
    /**
     * The real Marker offers getters such as getPosition, not this public field.
     */
    public final MarkerOptions options;
    private Object tag;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void showInfoWindow() {
        map.openInfoWindow(this);
    }

    public void remove() {
        map.markers.remove(this);
    }
}
