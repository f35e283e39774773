package com.renleto.core.prefs;

public class PreferenceConsts {

	/**
	 * The name of the file that we store all of our user preferences under.
	 */
	public static final String USER_PREFS = "LorviVikPrefsFile";

	public static class SearchPrefs {

        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";

        public static final String LOCATION = "location";
        public static final String DEFAULT_ZOOM = "defaultZoom";

        public static final String CITYAIRPORT = "city/airport";
        public static final String SELECTION_FLG = "selectionFlag";

        public static final String LORVIVIK_SEARCH_COUNT = "bestparkingsearchcount";
        public static final String APP_RADIO_UPGRADE_NOTE_SHOWN = "appRadioUpgradeNoteShown";
        /**
         * Same string as CtxParkingSites.Pref.RATE_STRUCTURE.
         */
        public static final String RATE_STRUCTURE = "rateStructure";
    }

    public static class ContactPrefs {

        public static final String CAN_CONTACT_ABT_OTHER_DEALS = "canContactAboutOtherDeals";
        public static final String CAN_CONTACT_AFTERNOON = "canContactAfternoon";
        public static final String CAN_CONTACT_EVENING = "canContactEvening";
        public static final String CAN_CONTACT_MORNINGS = "canContactMornings";
        public static final String CAN_CONTACT_WEEKEND = "canContactWeekend";

        public static final String CUSTOM_CONTACT_INSTRUCTIONS = "customContactInstructions";
    }

	public static class SocialPrefs {
		/**
		 * The key for storing our Facebook access token.
		 */
		public static final String FBK_ACCESS_TOKEN = "accessToken";

		/**
		 * The key for storing our Facebook access token time-out.
		 */
		public static final String FBK_ACCESS_EXPIRES = "accessExpires";
	}

    public static class HouseKeeping {
        public static final String LAST_RATE_US_REQUEST_DATE = "lastRateUsRequestDate";
        /**
         * Same key as SearchPrefs.LORVIVIK_SEARCH_COUNT, so both constants name one stored
         * value.
         */
        public static final String LORVIVIK_RATE_US_COUNTER = "bestparkingsearchcount";
        public static final String LORVIVIK_RATED = "appRated";
        public static final String CHECKED_DEVICE_RATING_HISTORY = "checkedDeviceRatingHistory";

    }
}
