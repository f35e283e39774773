/*
 * Persists temporary tickets as a JSON list in a private app file through a Moshi adapter, and
 * mirrors the latest list in a BehaviorRelay for observers. Every read of the file goes through
 * loadTickets, which falls back to an empty list when the data is missing or malformed. Every
 * write goes through saveTickets, which pushes to the relay before it writes the file. New tickets
 * get negative, decreasing ids and go to the front of the list. The relay is filled lazily:
 * subscribing to tickets loads the file into it, while getTickets and ticketsSingle read the file
 * without filling it.
 */
package unnamed

import android.content.Context
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.location.Location
import com.eldezo.driverApp.data.local.store.temptickets.TemporaryTicketEntity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.Types
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.Function
import java.io.BufferedReader
import java.io.EOFException
import java.io.FileInputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.lang.reflect.ParameterizedType
import java.util.concurrent.Callable

class TemporaryTicketStore constructor(private val context: Context) : TemporaryTicketsDao {

  private val listType: ParameterizedType = Types.newParameterizedType(
    MutableList::class.java, TemporaryTicketEntity::class.java
  )

  private val adapter: JsonAdapter<List<TemporaryTicketEntity>> = Arrive.moshi.adapter(listType)

  /**
   * Holds the last list that was saved or reloaded; it stays empty until reloadAndEmit or
   * saveTickets runs.
   */
  private var ticketsRelay: BehaviorRelay<List<TemporaryTicketEntity>> = BehaviorRelay.create()

  override suspend fun getTickets(): List<TemporaryTicketEntity> {
    return if (ticketsRelay.hasValue()) {
      ticketsRelay.getValue() ?: emptyList()
    } else {
      loadTickets()
    }
  }

  override val tickets: Observable<List<TemporaryTicketEntity>>
    get() = if (!ticketsRelay.hasValue()) {
      // When the relay is empty, this loads the file once per subscription and then switches to
      // the relay, so later saves are also delivered.
      Observable.fromCallable(Callable { reloadAndEmit() })
        .flatMap(Function<Unit, ObservableSource<List<TemporaryTicketEntity>>> { ticketsRelay })
    } else ticketsRelay

  override val ticketsSingle: Single<List<TemporaryTicketEntity>>
    get() = Single.fromCallable(Callable { readCachedTickets() })

  override fun addTicket(
    integrationType: String, token: String,
    startTime: String, location: Location,
    paymentMethodId: String?
  ): Observable<TemporaryTicketEntity> {
    // Nothing happens until the returned Observable is subscribed, and each subscription creates
    // and saves another ticket.
    val ticket = Observable.fromCallable(Callable {
      createAndStoreTicket(
        token,
        integrationType,
        startTime,
        paymentMethodId,
        location
      )
    })
    return ticket
  }

  override fun removeTicket(integrationToken: String) {
    // Reads from the file rather than the relay, and removes only the first ticket whose token
    // matches; if no ticket matches, nothing is written.
    val tickets: List<TemporaryTicketEntity> = loadTickets()
    val index: Int = tickets.indexOfFirst { it.integrationToken == integrationToken }
    if (index != -1) {
      val updatedTickets = tickets.toMutableList()
      updatedTickets.removeAt(index)
      saveTickets(updatedTickets)
    }
  }

  private fun reloadAndEmit(): Unit {
    val tickets = loadTickets()
    ticketsRelay.accept(tickets)
  }

  private fun readCachedTickets(): List<TemporaryTicketEntity> {
    return if (!ticketsRelay.hasValue()) {
      loadTickets()
    } else {
      ticketsRelay.getValue() ?: emptyList()
    }
  }

  /**
   * Synchronized on the store so that concurrent saves don't interleave. The relay keeps the new
   * list even if the file write then fails.
   */
  @Synchronized private fun saveTickets(tickets: List<TemporaryTicketEntity>) {
    ticketsRelay.accept(tickets)
    val json = adapter.toJson(tickets)
    try {
      val outputStream = context.openFileOutput(TEMP_TICKETS_FILE, Context.MODE_PRIVATE)
      val outputStreamWriter = OutputStreamWriter(outputStream)
      outputStreamWriter.use { it.write(json) }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun createAndStoreTicket(
    integrationToken: String,
    integrationType: String,
    entryTime: String, paymentMethodId: String?,
    coordinate: Location
  ): TemporaryTicketEntity {
    val tickets = loadTickets()
    val nextId = nextId(tickets)
    val ticket = TemporaryTicketEntity(
      nextId,
      integrationToken,
      integrationType,
      entryTime,
      paymentMethodId,
      coordinate
    )
    saveTickets(mergeTicket(tickets, ticket))
    return ticket
  }

  private fun loadTickets(): List<TemporaryTicketEntity> {
    // Starts as an empty JSON array, so a missing or unreadable file parses to an empty list.
    var json = "[]"
    try {
      val inputStream: FileInputStream? = context.openFileInput(TEMP_TICKETS_FILE)
      if (inputStream != null) {
        json = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192).use { it.readText() }
        inputStream.close()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

    // A JSON null, truncated input or a wrong shape all produce null here, which the trailing
    // elvis turns into an empty list.
    return try {
      adapter.fromJson(json)
    } catch (exception: EOFException) {
      null
    } catch (exception: JsonDataException) {
      null
    } catch (exception: JsonEncodingException) {
      null
    } ?: emptyList()
  }

  private fun mergeTicket(
    tickets: List<TemporaryTicketEntity>,
    ticket: TemporaryTicketEntity
  ): List<TemporaryTicketEntity> {
    val merged: MutableList<TemporaryTicketEntity> = tickets.toMutableList()
    // An existing id is replaced in place and keeps its position. Ids from nextId never match, so
    // new tickets are always prepended.
    val idx: Int = tickets.indexOfFirst { it.id == ticket.id }
    if (idx != -1) {
      merged.removeAt(idx)
      merged.add(idx, ticket)
    } else {
      merged.add(0, ticket)
    }
    return merged
  }

  private fun nextId(tickets: List<TemporaryTicketEntity>): Long {
    // Returns one below the smallest id and never more than -1: ids 3, -2 and -5 give -6, and an
    // empty list gives -1.
    var minId: Long = 0
    for (ticket: TemporaryTicketEntity in tickets) {
      if (ticket.id < minId) minId = ticket.id
    }
    return minId - 1
  }

  companion object {
    private const val TEMP_TICKETS_FILE = "temporary-tickets.json"
  }
}
