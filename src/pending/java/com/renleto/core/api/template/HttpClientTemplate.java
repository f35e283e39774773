/*
 * Sends requests through a caller-supplied Apache AbstractHttpClient to the URL fixed at
 * construction and turns the outcome into an ApiResponse. Each of the three calls builds a
 * request, executes it, records the HTTP status and hands a reader over the body to the
 * PostProcess, which produces the payload. Exceptions are caught and recorded as error text, so
 * every call returns a response object that the caller must inspect instead of catching.
 */
package com.renleto.core.api.template;

import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.api.support.Cache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.AbstractHttpClient;

@SuppressWarnings("unused")
public class HttpClientTemplate<T, S> extends Template<T, S> {

    private final AbstractHttpClient httpClient;

    /**
     * Sets the inherited post and url fields that the request methods read. The client comes from
     * the caller and is never closed here.
     */
    public HttpClientTemplate(Cache cache, URL url, PostProcess<T> postprocess, AbstractHttpClient client) {
        super(cache);
        this.post = postprocess;
        this.url = url;
        this.httpClient = client;
    }

    @Override
    public ApiResponse<T, S> get() {
        ApiResponse<T, S> rsp = new ApiResponse<T, S>();
        try {
            HttpGet get = new HttpGet(url.toString());
            HttpResponse httpRsp = httpClient.execute(get);
            // The status code is recorded before the body is processed. HttpClient does not throw
            // on error statuses, so the PostProcess also runs on error bodies.
            Reader reader = new BufferedReader(new InputStreamReader(httpRsp.getEntity().getContent()), BUFFER_SIZE);
            try {
                rsp.addHttpResponseCode(httpRsp.getStatusLine().getStatusCode());
                T payload = post.process(reader);
                rsp.setPayload(payload);
            } finally {
                // Closing the reader in finally releases the entity stream even when processing
                // throws.
                reader.close();
            }
        } catch (IOException e) {
            // GET failures of both kinds get the fixed message from networkErrorTranslate, and the
            // exception's own text is discarded.
            rsp.addError(Template.networkErrorTranslate(e));
        } catch (Exception e) {
            rsp.addError(Template.networkErrorTranslate(e));
        }
        return rsp;
    }

    @Override
    public ApiResponse<T, S> post(List<NameValuePair> pairs) {
        ApiResponse<T, S> rsp = new ApiResponse<T, S>();
        try {
            HttpPost httpPost = new HttpPost(url.toString());
            // The pairs are sent as a UTF-8 form-encoded body.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
            httpPost.setEntity(entity);
            HttpResponse httpRsp = httpClient.execute(httpPost);
            Reader reader = new BufferedReader(new InputStreamReader(httpRsp.getEntity().getContent()), BUFFER_SIZE);
            try {
                rsp.addHttpResponseCode(httpRsp.getStatusLine().getStatusCode());
                T payload = post.process(reader);
                rsp.setPayload(payload);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // Unlike get, both POST methods record the exception's own message rather than the
            // fixed network message.
            rsp.addError(e.getMessage());
        } catch (Exception e) {
            rsp.addError(e.getMessage());
        }
        return rsp;
    }

    @Override
    public ApiResponse<T, S> post(MultipartEntity pairs) {
        ApiResponse<T, S> rsp = new ApiResponse<T, S>();
        try {
            HttpPost httpPost = new HttpPost(url.toString());
            // The caller's multipart entity is sent as it is. HttpTemplate rejects multipart
            // posts, so uploads need this class.
            httpPost.setEntity(pairs);
            HttpResponse httpRsp = httpClient.execute(httpPost);
            Reader reader = new BufferedReader(new InputStreamReader(httpRsp.getEntity().getContent()), BUFFER_SIZE);
            try {
                rsp.addHttpResponseCode(httpRsp.getStatusLine().getStatusCode());
                T payload = post.process(reader);
                rsp.setPayload(payload);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            rsp.addError(e.getMessage());
        } catch (Exception e) {
            rsp.addError(e.getMessage());
        }
        return rsp;
    }

}
