/*
 * Runs an update transaction either on the shared repository executor or inline on the caller's
 * thread, and routes any exception to the transaction's callback. The caller supplies perform for
 * the work and onComplete for the follow-up, and `TransactionRunner.runTransaction` always calls
 * them in that order. A failure in perform skips onComplete and goes to onError instead.
 */
package com.quanobex.moonworshipper.persistence.database.common.repo.transactions

import com.quanobex.moonworshipper.alarm.repository.action.RepositoryAction
import com.quanobex.moonworshipper.alarm.repository.action.RepositoryAction.ActionCallback

interface UpdateTransaction<RepositoryType> : RepositoryAction<RepositoryType>{

    fun perform()
    fun onComplete()

    interface Callback<RepositoryModel>: ActionCallback{
        fun onSuccess(model: RepositoryModel?)
        fun onError(e:Exception)
    }

    /**
     * Both catch blocks cast the transaction's callback to Callback, so a transaction used here
     * must carry a Callback as its callback.
     */
    object TransactionRunner{
        @JvmStatic
        fun <RepositoryType> runTransaction(transaction: UpdateTransaction<RepositoryType>){
            try {
                // When isSynchronous is true, the work is handed off and this call returns before
                // perform runs; onError then runs on the executor thread.
                if(transaction.isSynchronous) {
                    // performed on the actions' executor, completion is posted to the main thread
                    RepositoryAction.HELPERS.executor.execute {
                        try {
                            transaction.perform()
                            RepositoryAction.HELPERS.mainHandler.post { transaction.onComplete() }
                        }catch (ex:Exception){
                            (transaction.callback as Callback<*>).onError(ex)
                        }
                    }

                }else{
                    // In this branch perform and onComplete run on the caller's thread, and the
                    // outer catch reports their failures.
                    transaction.perform()
                    transaction.onComplete()
                }
            }catch (ex:Exception){
                (transaction.callback as Callback<*>).onError(ex)
            }
        }
    }
}
