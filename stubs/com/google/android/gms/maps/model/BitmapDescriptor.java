// Stand-in for Google Maps (cannot run here): a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
