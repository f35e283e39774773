package unnamed

/**
 *
 * This cache is lazy and looks up all of its values using the given load recipe.
 * A pivotal feature of this cache is that old data cases are expired based on the given timer.
 *
 */
class ExpiringLoadingCache<KEY, VALUE>(private val timer: Timer2,
									   loader: (KEY) -> VALUE,
									   private val expirationPolicy: ExpirationPolicy)
	: Cache2<KEY, VALUE>
{

	private val loader: (KEY) -> VALUE

	/**
	 * Each value is stored with the timer reading from its last put; expirationPolicy tests that
	 * reading.
	 */
	private val entries: MutableMap<KEY, Pair<Long, VALUE>> = mutableMapOf()

	init {
		this.loader = loader
	}

	override fun get(key: KEY): VALUE {
		// Expired entries are purged on every get, which is O(n) in the number of entries.
		evictExpired()
		entries.get(key)?.let{
			rf -> return when {
				expirationPolicy.test(rf.first) -> load(key = key)
				else -> putAndReturn(key = key, value = rf.second)
			}
		} ?: return load(key = key)
	}

	private fun load(key: KEY): VALUE {
		// A fresh load is stamped with the current time, the same as a manual put.
		return loader(key).apply { put(key = key, value = this) }
	}

	private fun putAndReturn(key: KEY, value: VALUE): VALUE {
		put(key = key, value = value)
		return value
	}

	fun put(key: KEY, value: VALUE) {
		entries.put(key, PairFactory.create(timer.currentMillis(), value))
	}

	fun evictExpired() {
		val iterator = entries.entries.iterator()
		while (iterator.hasNext()) {
			if (expirationPolicy.test(iterator.next().value.first)) {
        	   iterator.remove()
		    }
		}
	}
}
