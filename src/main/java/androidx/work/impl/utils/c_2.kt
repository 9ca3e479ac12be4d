/*
 * Runs one of four unrelated jobs chosen by taskType, each reading target, secondary and payload
 * under its own casts. Case 0 records a worker's progress inside a database transaction. Case 1
 * hands its three values to i6_2.U. Case 2 builds a provider list from the keys found in a list.
 * Every other value assembles a list of ComposeStackTraceFrame from a slot writer and an error
 * context.
 */
package androidx.work.impl.utils

import android.app.Activity
import android.content.Context

import androidx.compose.runtime.Anchor
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.changelist.OperationErrorContext
import androidx.compose.runtime.tooling.a
import androidx.compose.runtime.tooling.ComposeStackTraceFrame
import androidx.work.Data
import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkProgress

import com.google.protobuf.Internal
import com.ironsource.i6_2
import com.moloco.sdk.i2
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.ilrd.provider.f_2

import io.bidmachine.e2

import app.media.GradientStripeAltDrawable
import app.callback2.ValueHolder

import supplier.ResultSupplier

import collections.CollectionUtils

import java.util.UUID

/**
 * The casts are unchecked, so pairing a taskType with values of the wrong types throws
 * ClassCastException from invoke. Any taskType other than 0, 1 or 2 takes the last branch.
 */
public class c_2(public val target: Any?, public val secondary: Any?, public val payload: Any?, public val taskType: Int) : ResultSupplier {
    override fun invoke(): Any? {
        when (taskType) {
            0 -> {
                (target as WorkProgressUpdater).run {
                    val mWorkProgressDatabase = a
                    val workSpecId = (secondary as UUID).toString()
                    val progress = payload as Data
                    Logger.e().a(WorkProgressUpdater.c, "Updating progress for " + secondary + " (" + progress + ")")
                    // The row lookup and the progress write share one transaction. endTransaction
                    // in the finally block commits only if setTransactionSuccessful was reached,
                    // so the exception thrown below rolls everything back.
                    mWorkProgressDatabase.beginTransaction()
                    try {
                        val workSpec = mWorkProgressDatabase.workSpecDao().h(workSpecId)
                        // A missing row throws, and the catch block logs the exception and
                        // rethrows it to the caller.
                        if (workSpec == null) {
                            throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                        } else {
                            // Only a RUNNING spec stores progress. Any other state is logged and
                            // ignored, yet the transaction still completes successfully with
                            // nothing written.
                            if (workSpec.b == WorkInfo.State.RUNNING) {
                                val workProgress = WorkProgress(workSpecId, progress)
                                mWorkProgressDatabase.workProgressDao().c(workProgress)
                            } else {
                                Logger.e().h(WorkProgressUpdater.c, "Ignoring setProgressAsync(...). WorkSpec (" + workSpecId + ") is not in a RUNNING state.")
                            }
                            mWorkProgressDatabase.setTransactionSuccessful()
                        }
                    } catch (th: Throwable) {
                        Logger.e().d(WorkProgressUpdater.c, "Error updating Worker progress", th)
                        // The exception is rethrown after logging so the caller still sees the
                        // failure.
                        throw th
                    } finally {
                        mWorkProgressDatabase.endTransaction()
                    }
                    return null
                }
            }
            1 -> return i6_2.U(target as i6_2, secondary as Activity, payload as kotlin.jvm.internal.f0_2)
            2 -> {
                val list = target as Internal.ListAdapter<*, *>
                val context = secondary as Context
                val listInfo = (payload as ValueHolder).value as GradientStripeAltDrawable
                // Providers are added in a fixed order, each at most once however often its key
                // appears. The result is empty when neither key is in the list.
                return CollectionUtils.toList(ArrayList<Any>().apply {
                    if (list.contains(i2.MAX)) {
                        MolocoLogger.info("IlrdService", "Adding AppLovin as ILRD provider")
                        add(com.moloco.sdk.internal.ilrd.provider.c_2(context, listInfo))
                    }
                    if (list.contains(i2.LEVEL_PLAY)) {
                        MolocoLogger.info("IlrdService", "Adding IronSource as ILRD provider")
                        add(f_2(context, listInfo))
                    }
                })
            }
            else -> {
                val anchor = target as Anchor?
                val anchorSourceInformation = secondary as SlotWriter
                val errorContext = payload as OperationErrorContext
                if (anchor != null) {
                    // With an anchor, the writer's a is called with c(anchor) minus t, for example
                    // 12 - 5 = 7. A null anchor skips this step.
                    anchorSourceInformation.a(anchorSourceInformation.c(anchor) - anchorSourceInformation.t)
                }
                val slotsSourceInformation = a(anchorSourceInformation, null, anchorSourceInformation.t, null)
                val composeStackTraceFrame = CollectionUtils.firstOrNull(slotsSourceInformation) as ComposeStackTraceFrame?
                val srcLineNumber = composeStackTraceFrame?.b
                var operationFrames = errorContext.a(srcLineNumber)
                // This step replaces the last operation frame with one that keeps its a but takes
                // the slot frame's b. For example, [f1, f2] with b = 40 becomes [f1, frame(f2.a,
                // 40)]. It is skipped if either side is missing.
                if (srcLineNumber != null && !operationFrames.isEmpty()) {
                    val lastFrame = CollectionUtils.last(operationFrames) as ComposeStackTraceFrame
                    val mainLineNumber = srcLineNumber

                    val resultFrames = CollectionUtils.dropLast(operationFrames)
                    val newFrame = lastFrame.a
                    operationFrames = CollectionUtils.plus(resultFrames, e2.K(ComposeStackTraceFrame(newFrame, mainLineNumber)))
                }
                // Operation frames come first, followed by every slot frame, including the one
                // whose b was borrowed.
                return CollectionUtils.plus(operationFrames, slotsSourceInformation)
            }
        }
    }
}
