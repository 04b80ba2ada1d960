// Stand-in for RxJava (io.reactivex.schedulers.Schedulers, shrunk to f.b.x): the io scheduler.
package f.b.x;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers.
 */
public final class a_2 {

    /** Schedulers.io(). */
    public static Scheduler a() {
        return Schedulers.io();
    }
}
