/*
 * Shows a hybrid Google map of annotation points for subclasses that supply the data. onCreate
 * requests the map asynchronously, builds a location API client and asks for location permissions;
 * onMapReady stores the map and places the camera from customer settings held by the application
 * object. Once the client connects, the last known location goes into userLocation and markers are
 * redrawn, so each title can carry its distance from the user. setMapMarkers calls the subclass's
 * setupMapAnnotations, then clears the map and adds one scaled icon per entry in annotations. A
 * polling runnable runs between onResume and onPause and redraws when the whole-number zoom level
 * changes.
 */
package commercial.vildbjergcup;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class baseMapViewActivity extends baseViewActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {

    /**
     * Delay in milliseconds between zoom polls, as postDelayed takes it.
     */
    public static final int zoomCheckingDelay = 300;

    private GoogleApiClient googleApiClient;
    protected Location userLocation;
    protected GoogleMap thisMap;
    /**
     * Each entry is read with the keys "lat" and "lon" as Double and "title" as String; a missing
     * coordinate makes unboxing throw inside setMapMarkers, and the markers after it are skipped.
     */
    protected ArrayList<HashMap> annotations = new ArrayList<HashMap>();
    private Handler handler = new Handler();
    /**
     * Starts at 0, so the first poll after the map is ready sees a different zoom and redraws;
     * setMapMarkers also reads it to pick the icon scale, so draws before that poll use the
     * smaller scale.
     */
    private int previousZoomLevel = 0;
    /**
     * Polls the camera because markers are rescaled only when the integer zoom level changes; after
     * an exception, such as thisMap still being null, the poll is rescheduled all the same.
     */
    private Runnable zoomChecker = new Runnable() {
        public void run() {
            try {
                if (previousZoomLevel != (int) thisMap.getCameraPosition().zoom) {
                    previousZoomLevel = (int) thisMap.getCameraPosition().zoom;
                    setMapMarkers();
                }

                handler.removeCallbacks(zoomChecker);
                handler.postDelayed(zoomChecker, zoomCheckingDelay);
            } catch (Exception e) {
                //ignore just try again
                handler.removeCallbacks(zoomChecker);
                handler.postDelayed(zoomChecker, zoomCheckingDelay);
            }
        }
    };

    @Override
    protected int getThisContentView() {
        return R.layout.basemaplayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the fragment lookup or client build throws, the user sees an alert instead, and
        // googleApiClient stays unset.
        try {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

            googleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        } catch (Exception e) {
            GlobalAppData currentAppData = (GlobalAppData) getApplication();
            Log.d("Tag",e.getMessage());
            showAlertView("!!!!!", currentAppData.getWordFromDictionary("UserPositionMustBeEnabled"), 1);
        }

        // Runs whether or not the map setup above succeeded.
        createPermissions();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connect and disconnect are paired with start and stop, so location is only fetched while
        // the screen is visible.
        googleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        googleApiClient.disconnect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Also called from onRequestPermissionsResult with a null hint; the hint is not read.
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // Without location permission getLastLocation throws SecurityException; userLocation then
        // keeps its earlier value until a later grant calls this method again.
        try {
            mFusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            Log.d("DEBUG", "Ready to write uesrLocation");
                            // A null last location, when no fix exists yet, leaves userLocation
                            // unchanged and skips the redraw.
                            if (location != null) {
                                userLocation = location;
                                // Redraw first so titles already show distances when the subclass
                                // hook runs.
                                setMapMarkers();
                                onUserLocationSet();
                                Log.d("DEBUG", "User location set and onUserLocationSet called");
                            } else {
                                Log.d("DEBUG", "Failed to write location -> user location");
                            }
                        }
                    });
        } catch (SecurityException ex) {
            Log.d("ERROR", "Exception in getting user location:" + ex.getMessage());
            //do nothing
        }
    }

    /**
     * Empty hook that subclasses may override to react to each fetched location.
     */
    protected void onUserLocationSet(){

    }

    @Override
    protected abstract boolean startDataDownload();

    @Override
    protected abstract void processDownloadedData();

    @Override
    protected abstract void layoutThisView();

    @Override
    protected void layoutView() {
        super.layoutView();
    }

    @Override
    protected abstract void onCreateExtra();

    protected abstract void setupMapAnnotations();

    /**
     * Rebuilds every marker; called from the location callback, the zoom poller and onResume.
     */
    protected void setMapMarkers() {
        // Runs before the null check, so the subclass hook is called even while the map is not
        // ready yet.
        setupMapAnnotations();

        try {
            if (thisMap == null)
                return;

            Log.d("Debug","Updating map");
            // Removes every marker on the map, not just those added by an earlier call.
            thisMap.clear();

            // The drawable is rasterized at its intrinsic size onto a bitmap, which is then scaled
            // up.
            Drawable shape = getResources().getDrawable(R.drawable.ic_annotation);
            Canvas canvas = new Canvas();
            Bitmap unscaledBitmap = Bitmap.createBitmap(shape.getIntrinsicWidth(), shape.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(unscaledBitmap);
            shape.setBounds(0,0,shape.getIntrinsicWidth(),shape.getIntrinsicHeight());
            shape.draw(canvas);
            float scaleFactor = 1.5f;
            // For example, a 20×30 icon becomes 30×45 at zoom 14 or below and 40×60 at zoom 15 or
            // above.
            if (previousZoomLevel>14){
                scaleFactor = 2.0f;
            }
            Bitmap marker = Bitmap.createScaledBitmap(unscaledBitmap, (int)(unscaledBitmap.getWidth()*scaleFactor), (int)(unscaledBitmap.getHeight()*scaleFactor), true);

            // The one scaled bitmap is shared by all markers in this pass.
            for (int markerCount = 0; markerCount < annotations.size(); markerCount++) {

                Double latitude = (Double) annotations.get(markerCount).get("lat");
                Double longitude = (Double) annotations.get(markerCount).get("lon");
                LatLng latLng = new LatLng(latitude, longitude);
                MarkerOptions mapMarker = new MarkerOptions();

                mapMarker.position(latLng);

                String info = "";
                if (userLocation != null) {
                    Location anno = new Location("Annotation");
                    anno.setLatitude(latitude);
                    anno.setLongitude(longitude);
                    // Distance in metres between the annotation and the user.
                    float distance = anno.distanceTo(userLocation);
                    // For example, 3 m gives no suffix, 420.6 m gives " (421 m)", 2345 m gives "
                    // (2.3 km)" and 10000 m or more gives no suffix; String.format uses the
                    // default locale, so the decimal separator may be a comma.
                    if (distance < 5) {
                        info = "";
                    } else if (distance < 1000) {
                        info = " (" + String.format("%.00f", (distance)) + " m)";
                    } else if (distance < 10000) {
                        info = " (" + String.format("%.01f", (distance / 1000)) + " km)";
                    }
                }
                else {
                    Log.d("Debug","User location is null");
                }

                // A null title is turned into the text "null" by string concatenation.
                mapMarker.title((String) annotations.get(markerCount).get("title") + info);

                mapMarker.icon(BitmapDescriptorFactory.fromBitmap(marker));

                thisMap.addMarker(mapMarker);
                Log.d("Debug","Added annotation to mapview:" + mapMarker.getTitle());

            }
        } catch (Exception ex) {
            // Markers added before the failing entry stay on the map.
            Log.d("MapsView", "SetMapMarkers exception: " + ex.getMessage());
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        thisMap = googleMap;
        thisMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        try {
            // Throws when location permission is not yet granted; the map then lacks the
            // my-location layer until onRequestPermissionsResult turns it on.
            thisMap.setMyLocationEnabled(true);
        } catch (SecurityException ex) {
            //do nothing
        }
        // Zoom bounds and the starting camera all come from the getters below.
        thisMap.setMaxZoomPreference(getMaxZoom());
        thisMap.setMinZoomPreference(getMinZoom());
        thisMap.setTrafficEnabled(false);

        double centerLatitude = getMapCenterLatitude();
        double centerLongitude = getMapCenterLongitude();

        LatLng new_position = new LatLng(centerLatitude, centerLongitude);
        thisMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new_position, getMapInitialZoom()));

    }

    /**
     * Each getter reads the application's customer settings on every call; being public and
     * non-final, subclasses may override them to centre or bound the map differently.
     */
    public double getMapCenterLatitude(){
        GlobalAppData currentAppData = (GlobalAppData) getApplication();
        return currentAppData.customerSettings.mapCenterLatitude;
    }
    public double getMapCenterLongitude(){
        GlobalAppData currentAppData = (GlobalAppData) getApplication();
        return currentAppData.customerSettings.mapCenterLongitude;
    }
    public float getMinZoom(){
        GlobalAppData currentAppData = (GlobalAppData) getApplication();
        return currentAppData.customerSettings.mapMinZoom;
    }
    public float getMaxZoom(){
        GlobalAppData currentAppData = (GlobalAppData) getApplication();
        return currentAppData.customerSettings.mapMaxZoom;
    }
    public float getMapInitialZoom(){
        GlobalAppData currentAppData = (GlobalAppData) getApplication();
        return currentAppData.customerSettings.mapInitialZoom;
    }

    @Override
    protected void onPause() {
        // Stops polling while paused; onResume starts it again.
        handler.removeCallbacks(zoomChecker);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause removed any pending poll, so only one chain runs after this.
        handler.postDelayed(zoomChecker, zoomCheckingDelay);

        try {
            setMapMarkers();
        } catch (Exception e) {
            //do nothing
        }
    }

    /**
     * Matched in onRequestPermissionsResult to recognise this request.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * A request is sent only when at least one location permission is ungranted and needs no
     * rationale; it then asks for every ungranted permission, while permissionsNeeded only counts
     * such cases.
     */
    private void createPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("GPS. This is needed to use the map.");
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION))
            permissionsNeeded.add("GPS. This is needed to use the map.");

        if (permissionsNeeded.size() > 0) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * Adds an ungranted permission to the list, and returns false only when it is ungranted and no
     * rationale should be shown, which is the case on a first request or after the user chose not
     * to be asked again.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * OK runs the given listener; Cancel only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        GlobalAppData currentAppData = (GlobalAppData) getApplication();

        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                Boolean hasPermissions = true;

                // A single denied entry marks the whole request as failed; an empty array leaves
                // hasPermissions true.
                for (int x = 0; x < grantResults.length; x++) {
                    if (grantResults[x] == PackageManager.PERMISSION_DENIED) {
                        hasPermissions = false;
                    }
                }

                if (!hasPermissions) {
                    showAlertView("!!!!!", currentAppData.getWordFromDictionary("AppNeedsPermissions"), 1);
                } else {
                    // Granted after the map and client were set up: turn on the my-location layer
                    // and fetch the last location now.
                    try {
                        if (thisMap != null) thisMap.setMyLocationEnabled(true);
                    } catch (SecurityException ex) {
                        // An empty result, from a cancelled prompt, grants nothing.
                    }
                    // Fetches the last location again through the fused client, now that
                    // permission is granted.
                    onConnected(null);
                }

                break;
            }
        }
    }

}
