/*
 * Binds a bookings-list header. ACTIVE and UPCOMING get their own titles, and any other
 * BookingSection falls back to the past title.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.lorvivik.R

class HeaderViewHolder(private val binding: HeaderBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bindHeaderType(headerType: BookingSection) {
        binding.titleTextView.setText(
            when (headerType) {
                BookingSection.ACTIVE -> R.string.title_active
                BookingSection.UPCOMING -> R.string.title_upcoming
                else -> R.string.title_past
            }
        )
    }
}
