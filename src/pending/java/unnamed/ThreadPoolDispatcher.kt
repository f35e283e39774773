/*
 * Runs coroutine blocks on a CoroutineScheduler thread pool and sends any block the scheduler
 * rejects to FallbackExecutor instead. The scheduler is built once from the pool sizes, keep-alive
 * and name. dispatch, dispatchTask and dispatchYield differ only in the arguments passed and the
 * fallback call used.
 */
package unnamed

import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.scheduling.CoroutineScheduler

open class ThreadPoolDispatcher(
    private val corePoolSize: Int,
    private val maxPoolSize: Int,
    private val idleWorkerKeepAliveNs: Long,
    private val schedulerName: String
) : ExecutorDispatcher() {
    /**
     * This is initialized during primary construction, after the constructor properties are set,
     * so createScheduler sees real values.
     */
    private var coroutineScheduler = createScheduler()

    /**
     * This constructor takes the keep-alive from SchedulerDefaults and has no parameter for it.
     */
    constructor(
        corePoolSize: Int = SchedulerDefaults.corePoolSize,
        maxPoolSize: Int = SchedulerDefaults.maxPoolSize,
        schedulerName: String = "DefaultDispatcher"
    ) : this(corePoolSize, maxPoolSize, SchedulerDefaults.idleWorkerKeepAliveNs, schedulerName)

    private fun createScheduler(): CoroutineScheduler =
        CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName)

    // When the scheduler rejects a task, the fallback executor runs it instead.
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            coroutineScheduler.dispatch(block)
        } catch (e: RejectedExecutionException) {
            FallbackExecutor.instance.dispatch(context, block)
        }
    }

    fun dispatchTask(block: Runnable, stoppable: Stoppable, mayHaveBlocking: Boolean) {
        try {
            coroutineScheduler.dispatch(block, stoppable, mayHaveBlocking)
        } catch (e: RejectedExecutionException) {
            // A rejected block is wrapped through createTask, so the fallback queue receives it
            // together with its stoppable.
            FallbackExecutor.instance.enqueue(coroutineScheduler.createTask(block, stoppable))
        }
    }
    override fun dispatchYield(context: CoroutineContext, block: Runnable) {
        try {
            // Asks for fair = true, so a yielding task goes to the tail behind other work.
            coroutineScheduler.dispatch(block, fair = true)
        } catch (e: RejectedExecutionException) {
            FallbackExecutor.instance.dispatchYield(context, block)
        }
    }
}
