/*
 * Ticket storage contract that reads through RxJava Single or Observable streams or a suspend
 * call, and writes single or bulk inserts and deletes by id or all.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.Observable
import io.reactivex.Single

interface TicketDao {
    fun getAllSingle(): Single<List<Ticket>>

    fun getAllObservable(): Observable<List<Ticket>>

    fun getByIdObservable(id: Long): Observable<Ticket>

    fun insert(ticket: Ticket): Unit

    suspend fun getTickets(): List<Ticket>

    fun insertAll(tickets: List<Ticket>)

    fun deleteById(id: Long)

    fun deleteAll()
}
