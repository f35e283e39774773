/*
 * Decides whether the installed app may keep running, using rules fetched from the version API and
 * kept locally. observeVersion fetches both variants, keeps the one chosen by isLorviVik, stores
 * its limits, message and disallowed list, and reports the outcome as a RequestState. fetchOnce
 * reads only the stored copy, so it reflects the server only after observeVersion has stored a
 * result.
 */
package unnamed

import com.eldezo.driverApp.data.local.database.common.AppVersionDao
import driverapp.eldezo.com.internalapi.model.versions.Version
import driverapp.eldezo.com.internalapi.model.versions.VersionCheck
import io.reactivex.Observable
import io.reactivex.Single

class VersionCheckRepository(
	private val cutoffVersion: Long,
	private val cutoffOsVersion: Int,
	private val isLorviVik: Boolean,
	private val versionCheckApiService: VersionApi,
	private val disallowedAppVersionsPreferences: PreferenceStore,
	private val disallowedAppVersionsDao: AppVersionDao,
	private val crashReporter: ErrorLogger
) : VersionService {
	override fun fetchOnce(): Single<AppVersionState> {
		return isLocalVersionDisallowed()
			.map { isVersionDisallowed -> toAppVersionState(isVersionDisallowed) }
	}

	override fun observeVersion(): Observable<RequestState<Version>> {
		return versionCheckApiService.fetchVersions()
			.map { versionCheck -> selectVersion(versionCheck) }
			.onEach { version -> storeVersionRules(version) }
			.toRequestStateWithLogging(crashReporter)
	}

	/**
	 * A stored minVersion above cutoffVersion, or a stored minOsVersion above cutoffOsVersion,
	 * marks the app invalid without a database read; for example, a stored 120 against a cutoff of
	 * 115 gives true. Otherwise the answer is whether cutoffVersion is in the stored disallowed
	 * list.
	 */
	private fun isLocalVersionDisallowed(): Single<Boolean> {
		return when {
			disallowedAppVersionsPreferences.createdAt > this.cutoffVersion -> {
				Single.just(true)
			}
			disallowedAppVersionsPreferences.expiresAt > this.cutoffOsVersion -> {
				Single.just(true)
			}
			else -> {
				disallowedAppVersionsDao.isVersionStored(this.cutoffVersion)
			}
		}
	}

	private fun toAppVersionState(isVersionDisallowed: Boolean): AppVersionState {
		return if (isVersionDisallowed) {
			AppVersionState.Invalid(
				title = disallowedAppVersionsPreferences.name,
				message = disallowedAppVersionsPreferences.label,
				link = disallowedAppVersionsPreferences.token
			)
		} else {
			AppVersionState.Valid
		}
	}

	private fun selectVersion(versionCheck: VersionCheck): Version {
		return if (isLorviVik) {
			versionCheck.lorvivik
		} else {
			versionCheck.eldezo
		}
	}

	/**
	 * The minimum versions go into createdAt and expiresAt, and the message goes into name, label
	 * and token, which toAppVersionState reads back. The disallowed list is replaced as a whole,
	 * not merged.
	 */
	private fun storeVersionRules(version: Version) {
		disallowedAppVersionsPreferences.createdAt = version.minVersion
		disallowedAppVersionsPreferences.expiresAt = version.minOsVersion
		disallowedAppVersionsPreferences.name = version.messageTitle
		disallowedAppVersionsPreferences.label = version.messageBody
		disallowedAppVersionsPreferences.token = version.messageLink
		disallowedAppVersionsDao.replaceAll(version.disallowedVersions.map { AppVersionEntity(it.toLong()) })
	}
}
