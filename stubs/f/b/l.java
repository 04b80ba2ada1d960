// Stand-in for RxJava (io.reactivex.ObservableOnSubscribe, shrunk to f.b): the source of i_2.k.
package f.b;

/**
 * Emits through emitter when subscribed.
 */
public interface l<T> {

    void a(k<T> emitter) throws Exception;
}
