// Stand-in for the fraud-prevention SDK's event types (the SDK is not served by any registry).
package com.forter.mobile.fortersdk.models;

public enum TrackType {
    ACCEPTED_PROMOTION, APP_ACTIVE, OTHER, SEARCH_QUERY, TAP
}
