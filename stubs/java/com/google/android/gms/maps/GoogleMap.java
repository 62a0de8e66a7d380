// Stand-in for Google Play services maps (com.google.android.gms.maps): keeps the markers,
// camera, style and my-location layer that the code sets; a run reads them and taps markers or the map.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
  public interface OnMarkerClickListener {
    boolean onMarkerClick(Marker marker);
  }

  public interface OnMapClickListener {
    void onMapClick(LatLng point);
  }

  private final Context context;
  private final List<Marker> markers = new ArrayList<>();
  private CameraPosition camera;
  private MapStyleOptions style;
  private boolean myLocationEnabled;
  private OnMarkerClickListener markerClickListener;
  private OnMapClickListener mapClickListener;

  GoogleMap(Context context) {
    this.context = context;
  }

  public boolean isMyLocationEnabled() {
    return myLocationEnabled;
  }

  public void setMyLocationEnabled(boolean enabled) {
    if (enabled && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
        && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      throw new SecurityException("my-location layer needs a location permission");
    }
    myLocationEnabled = enabled;
  }

  public boolean setMapStyle(MapStyleOptions style) {
    this.style = style;
    return true;
  }

  public void moveCamera(CameraUpdate update) {
    camera = update.position;
  }

  /** Where the camera is, or null before the code has moved it. */
  public CameraPosition getCameraPosition() {
    return camera;
  }

  public Marker addMarker(MarkerOptions options) {
    Marker marker = new Marker(options);
    markers.add(marker);
    return marker;
  }

  public void clear() {
    markers.clear();
  }

  public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    markerClickListener = listener;
  }

  public void setOnMapClickListener(OnMapClickListener listener) {
    mapClickListener = listener;
  }

  // Run side: what is on the map, and a tap on a marker or on the map.
  public List<Marker> getMarkers() {
    return new ArrayList<>(markers);
  }

  public MapStyleOptions getMapStyle() {
    return style;
  }

  public void clickMarker(Marker marker) {
    if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) return;
    // Default behaviour: centre the camera on the marker.
    camera = new CameraPosition.Builder().target(marker.getPosition()).zoom(camera == null ? 0f : camera.zoom).build();
  }

  public void clickMap(LatLng point) {
    if (mapClickListener != null) mapClickListener.onMapClick(point);
  }
}
