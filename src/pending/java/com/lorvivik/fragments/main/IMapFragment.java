/*
 * Declares what callers need from a map view: conversion between screen points and coordinates,
 * its bounds, zoom level and center.
 */
package com.lorvivik.fragments.main;

import android.graphics.Point;

import com.renleto.core.data.geo.LatLng;

public interface IMapFragment {
	LatLng fromScreenLocation(Point point);
	Point toScreenLocation(LatLng latLng);
	int getWidth();
	int getHeight();
	int getTop();
	int getLeft();
	Float getZoomLevel();
	LatLng getMapCenter();
}
