// Stand-in for Google Maps (cannot run here): a marker's options; the title is what a run reads.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private String title;

    /**
     * The position is ignored here.
     */
    public MarkerOptions position(LatLng latLng) {
        return this;
    }

    public MarkerOptions title(String text) {
        title = text;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        return this;
    }

    public String getTitle() {
        return title;
    }
}
