// Stand-in for RxAndroid (io.reactivex.android.schedulers.AndroidSchedulers, shrunk to f.b.r.b): the main-thread scheduler.
package f.b.r.b;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * AndroidSchedulers.
 */
public final class a_2 {

    /** mainThread(): runs work through the main Looper's Handler. */
    public static Scheduler a() {
        Handler handler = new Handler(Looper.getMainLooper());
        return Schedulers.from(handler::post);
    }
}
