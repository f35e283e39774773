package unnamed

/**
 * An app version stored in the common database's app_versions table (see AppVersionDao).
 */
data class AppVersionEntity(val versionCode: Long)
