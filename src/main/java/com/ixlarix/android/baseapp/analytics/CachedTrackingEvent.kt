package com.ixlarix.android.baseapp.analytics

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A tracking event waiting in the `events` table to be sent; id 0 lets the table number it.
 */
@Entity(tableName = "events")
data class CachedTrackingEvent(
    @PrimaryKey(autoGenerate = true) val id: Int,
    @Embedded val trackingEvent: TrackingEvent
)
