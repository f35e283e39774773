package com.renleto.core;

import com.renleto.core.data.geo.LatLng;

/**
 * All of our organizations' version of the app are the same but they enable or disable different features and have
 * a different default position and destination and so on. This interface is intended to model those differences.
 * <p/>
 * 
 * The intention is to make a concrete version of this interface for each of the organizations
 * 
 */
public interface IOrgConfig
{
  final double AS_DEGREES = 1E-6;

  boolean allowsAccessToPaidFunctionalityForFree();

  boolean allowsSocialFunctionality();

  boolean allowsMonthlyRateSearches();

  boolean allowsStreetParkingFunctionality();

  boolean allowsReportingOfInaccurateInfo();

  boolean allowsAirportSearchFunctionality();

  boolean allowsUpgradePurchases();

  LatLng destinationDefaultPosition();

  String destinationDefaultAddressLine();

  int getDefaultCityZoomLevel();

  int getDefaultAptZoomLevel();

  boolean asksUsersToRateApplication();

  int mapQueryAreaExpansionFactor();

  boolean displaysGarageUrlInDetail();

  String getPlacesApiServerKey();
}
