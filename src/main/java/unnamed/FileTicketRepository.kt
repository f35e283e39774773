/*
 * Stores the ticket list as one JSON file in app-private storage, converted with Moshi, and keeps
 * the latest list in a BehaviorRelay so observers see changes. Every write ends in insertAll,
 * which pushes the list to the relay and then rewrites the file. insert and deleteById read the
 * file, change the list, then call insertAll. Reads use the relay's cached value and fall back to
 * parsing the file while the relay is still empty.
 */
package unnamed

import android.content.Context
import androidx.room.EmptyResultSetException
import com.ixlarix.android.sdk.ticket.Ticket
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.Single
import java.io.EOFException
import java.io.InputStream
import java.io.OutputStreamWriter
import java.lang.reflect.ParameterizedType

class FileTicketRepository(private val context: Context, private val moshi: Moshi) : TicketDao {

    private val ticketListType: ParameterizedType =
            Types.newParameterizedType(List::class.java, Ticket::class.java)

    private val ticketAdapter: JsonAdapter<List<Ticket>> = moshi.adapter(ticketListType)

    private var relay: BehaviorRelay<List<Ticket>> = BehaviorRelay.create()

    override fun getAllObservable(): Observable<List<Ticket>> {
        if (!relay.hasValue()) {
            // On the first subscription the file is parsed into the relay, and the stream then
            // switches to the relay so later inserts and deletes are emitted too.
            return Observable.fromCallable { refreshRelay() }.flatMap { relay }
        }

        return relay
    }

    override fun getAllSingle(): Single<List<Ticket>> {
        return Single.fromCallable { currentTickets() }
    }

    override fun getByIdObservable(id: Long): Observable<Ticket> {
        // Reads the file rather than the relay, and fails the stream with EmptyResultSetException
        // when no ticket has the id.
        return Observable.fromCallable { loadTickets().find { it.id == id } ?: throw EmptyResultSetException("Error No Booking with that id") }
    }

    override suspend fun getTickets(): List<Ticket> {
        return if (!relay.hasValue()) {
            loadTickets()
        } else {
            relay.value ?: emptyList()
        }
    }

    /**
     * Synchronized so that this read-modify-write of the file does not interleave with another
     * synchronized write on the same instance.
     */
    @Synchronized
    override fun insert(ticket: Ticket) {
        insertAll(loadTickets().replaceOrAdd(ticket))
    }

    @Synchronized
    override fun insertAll(data: List<Ticket>) {
        // The relay is updated before the file is written, so subscribers get the new list even if
        // the write throws; write errors are only printed.
        relay.accept(data)
        val json = ticketAdapter.toJson(data)

        try {
            val outputStream = context.openFileOutput("tickets.json", Context.MODE_PRIVATE)
            val osw = OutputStreamWriter(outputStream)
            osw.use { it.write(json) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    override fun deleteById(id: Long) {
        val tickets = loadTickets()
        val index = tickets.indexOfFirst { it.id == id }
        if (index == -1) {
            return
        }

        val newTickets = tickets.toMutableList()
        newTickets.removeAt(index)
        insertAll(newTickets)
    }

    override fun deleteAll() {
        insertAll(emptyList())
    }

    private fun currentTickets(): List<Ticket> {
        return if (!relay.hasValue()) {
            loadTickets()
        } else {
            relay.value ?: emptyList()
        }
    }

    private fun refreshRelay() {
        val tickets = loadTickets()
        relay.accept(tickets)
    }

    /**
     * Keeps the list's order: a ticket with a matching id is replaced in place, otherwise the new
     * ticket goes first. For example, inserting id 7 into [3, 5] gives [7, 3, 5].
     */
    private fun List<Ticket>.replaceOrAdd(ticket: Ticket): List<Ticket> {
        val mutableList = toMutableList()
        val index = indexOfFirst { it.id == ticket.id }
        if (index != -1) {
            mutableList.removeAt(index)
            mutableList.add(index, ticket)
        } else {
            mutableList.add(0, ticket)
        }

        return (mutableList)
    }

    // Falls back to an empty list when the file is missing or its JSON can't be parsed.
    private fun loadTickets(): List<Ticket> {
        var tickets: List<Ticket>? = null
        // Stays "[]" when the file can't be opened, so parsing then yields an empty list.
        var jsonString = "[]"

        try {
            val inputStream: InputStream? = context.openFileInput("tickets.json")
            if (inputStream != null) {
                jsonString = inputStream.bufferedReader().use { it.readText() }
                inputStream.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            tickets = ticketAdapter.fromJson(jsonString)
        } catch (e: EOFException) {
        } catch (e: JsonDataException) {
        } catch (e: JsonEncodingException) {
        }

        return tickets ?: emptyList()
    }

}
