/*
 * Runs ringtone writes and lookups off the calling thread and reports results on the thread that
 * first initialized the class. Each asynchronous method queues a Runnable on one shared
 * single-thread executor, calls RingtoneDao there, then posts the listener or callback through a
 * shared Handler. getAllRingtones differs and queries synchronously on the caller's thread. All
 * work goes through static members.
 */
package com.quanobex.moonworshipper.persistence.database.room.dao;

import android.os.Handler;

import com.quanobex.moonworshipper.persistence.database.room.AppDatabase;
import com.quanobex.moonworshipper.persistence.database.room.entity.RingtoneFile;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RingtoneRepository {

    public static final RingtoneRepository INSTANCE;

    /**
     * Created by new Handler() in the static block, so it is bound to the Looper of whichever
     * thread first initializes this class; that thread must have a Looper or initialization
     * throws.
     */
    private static final Handler mainHandler;

    /**
     * One worker thread runs tasks one at a time in submission order, so an insert queued before a
     * findRingtone is visible to that lookup.
     */
    private static final ExecutorService executor;

    private RingtoneRepository() {}

    /**
     * Empty; calling INSTANCE.prepare() only has the effect of running the static block, and so
     * creating the handler, on the calling thread if the class is not yet initialized.
     */
    public final void prepare() {}

    /**
     * Unlike the other methods, this runs the query on the caller's thread and blocks until all
     * rows are read.
     */
    public static final List<RingtoneFile> getAllRingtones(final AppDatabase database) {
        return database.ringtoneDao().getAllRingtones();
    }


    /**
     * The listener gets one call, onSuccess or onError, on the handler thread; an exception from
     * the insert, such as an id clash, is caught and passed to onError.
     */
    public static final void insertRingtone(final AppDatabase database, final RingtoneFile ringtone, final RingtoneOperationListener listener) {
        executor.execute(new Runnable() {
            public final void run() {
                try {
                    database.ringtoneDao().insert(ringtone);
                    mainHandler.post(new Runnable() {
                        public final void run() {
                            listener.onSuccess();
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        public final void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same pattern as insertRingtone; deleting an id with no row still reports onSuccess, since
     * the DAO does not signal a missing row.
     */
    public static final void deleteRingtone(final AppDatabase database, final RingtoneFile ringtone, final RingtoneOperationListener listener) {
        executor.execute(new Runnable() {
            public final void run() {
                try {
                    database.ringtoneDao().delete(ringtone);
                    mainHandler.post(new Runnable() {
                        public final void run() {
                            listener.onSuccess();
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        public final void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * The callback fires only when a row matches; with no match, including a null uri, nothing is
     * called, so a caller gets no not-found signal.
     */
    public static final void findRingtone(final AppDatabase database, final String uri, final RingtoneLookupCallback callback) {
        executor.execute(new Runnable() {
            public final void run() {
                final RingtoneFile file = database.ringtoneDao().findByUri(uri);
                mainHandler.post(new Runnable() {
                    public final void run() {
                        if (file != null) {
                            callback.onFound(file);
                        }
                    }
                });
            }
        });
    }

    static {
        // Runs once, when the class is first initialized.
        INSTANCE = new RingtoneRepository();
        mainHandler = new Handler();
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Called on the handler thread with the matching row.
     */
    public interface RingtoneLookupCallback
    {
        void onFound(RingtoneFile ringtone);
    }

    /**
     * Both methods are called on the handler thread.
     */
    public interface RingtoneOperationListener
    {
        void onSuccess();

        void onError(Exception e);
    }
}
