/*
 * Background job that sends all stored BLE gate payloads through the on-demand status manager,
 * enqueued as unique one-time work that waits for a network connection. A false result from the
 * send makes WorkManager run the job again later under its backoff policy.
 */
package com.ixlarix.ondemand.internal

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import unnamed.ArriveOnDemand

internal class SendBleGatePayloadsWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        val statusManager = ArriveOnDemand.requireInstance().statusManager
        return if (statusManager.sendAllBlePayloads()) {
            Result.success()
        } else {
            Result.retry()
        }
    }

    companion object {
        fun enqueue(context: Context) {
            val constraints: Constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val workRequest: OneTimeWorkRequest = OneTimeWorkRequestBuilder<SendBleGatePayloadsWorker>()
                .setConstraints(constraints)
                .build()
            WorkManager.getInstance(context).enqueueUniqueWork(
                "arrive_send_ble_gate_payloads_worker",
                ExistingWorkPolicy.REPLACE,
                workRequest,
            )
        }
    }

}
