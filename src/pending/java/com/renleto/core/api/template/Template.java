/*
 * Base for the request templates. Subclasses perform the actual GET and POST against url and parse
 * the body with post, while this class adds a cached GET keyed by Api and parameters.
 */
package com.renleto.core.api.template;

import com.renleto.core.Urls;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.api.support.Cache;

import java.io.Reader;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

abstract public class Template<T, S> {

    protected static final int BUFFER_SIZE = 4096;
    public static final int TIMEOUT = 10000;
    private final Cache cache;
    protected PostProcess<T> post;
    protected URL url;

    public Template(Cache cache) {
        this.cache = cache;
    }

    public abstract ApiResponse<T, S> get();

    /**
     * A cache hit returns the stored payload with no network call and no status code. On a miss it
     * fetches and caches the payload only when the response reports success, so a failed fetch is
     * attempted again on the next call.
     */
    public ApiResponse<T, S> get(Urls.Api api, Object... params) {
        T rawData = (T) cache.getObject(api, params);
        ApiResponse<T, S> rsp;
        if (rawData == null) {
            rsp = get();
            if (rsp.isSuccess()){
                cache.putObject(api, rsp.getPayload(), params);
            }
        } else {
            rsp = new ApiResponse<T, S>();
            rsp.setPayload(rawData);
        }
        return rsp;
    }

    public abstract ApiResponse<T, S> post(List<NameValuePair> pairs);

    public abstract ApiResponse<T, S> post(MultipartEntity pairs);

    /**
     * Ignores the exception and returns the same user-facing message every time.
     */
    public static String networkErrorTranslate(Exception e) {
        return "Unable to connect to the internet. Please check your network connection.";
    }

    public static interface PostProcess<T> {

        T process(Reader reader) throws Exception;

    }

}
