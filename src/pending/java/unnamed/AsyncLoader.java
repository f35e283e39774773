/*
 * Contract for storing and fetching resources by ParseInput key, with a result listener, a limit
 * setting and a call that cancels everything.
 */
package unnamed;

public interface AsyncLoader {

    Resource<?> getResult(ParseInput key);

    void setListener(ResultListener listener);

    Resource<?> putResult(ParseInput key, Resource<?> resource);

    void cancelAll();

    void setLimit(int limit);

    interface ResultListener {

        void onResult(Resource<?> result);
    }
}
