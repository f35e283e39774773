/*
 * Performs GET and form POST requests with the JDK's HttpURLConnection against the URL fixed at
 * construction. The response body goes to the PostProcess, and the result is wrapped in an
 * ApiResponse. Each call opens a fresh connection with a connect timeout of TIMEOUT milliseconds,
 * then closes the reader and disconnects in finally. Multipart bodies are not supported and throw.
 */
package com.renleto.core.api.template;

import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.api.support.Cache;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;

@SuppressWarnings("unused")
public class HttpTemplate<T, S> extends Template<T, S> {

    public HttpTemplate(Cache cache, URL url, PostProcess<T> postprocess) {
        super(cache);
        this.post = postprocess;
        this.url = url;
    }

    @Override
    public ApiResponse<T, S> get() {
        ApiResponse<T, S> rsp = new ApiResponse<T, S>();
        Reader reader = null;
        HttpURLConnection cnn = null;
        try {
            cnn = (HttpURLConnection)url.openConnection();
            cnn.setConnectTimeout(TIMEOUT);
            // getInputStream sends the request and throws for error statuses. Such responses
            // therefore end in the catch with the fixed network message and no recorded status
            // code.
            reader = new BufferedReader(new InputStreamReader(cnn.getInputStream()), BUFFER_SIZE);
            rsp.addHttpResponseCode(cnn.getResponseCode());
            T payload = post.process(reader);
            rsp.setPayload(payload);
        } catch (IOException ioe) {
            rsp.addError(Template.networkErrorTranslate(ioe));
        } catch (Exception e) {
            rsp.addError(Template.networkErrorTranslate(e));
        } finally {
            // A failure while closing is ignored, so it cannot replace the result already stored
            // in rsp.
            if (reader != null) {try { reader.close(); } catch(IOException _ioe) { } }
            if (cnn != null) { cnn.disconnect(); }
        }
        return rsp;
    }

    @Override
    public ApiResponse<T, S> post(List<NameValuePair> pairs) {
        ApiResponse<T, S> rsp = new ApiResponse<T, S>();
        // The body is encoded before any connection opens. Percent-encoded form data is plain
        // ASCII, so the UTF-8 byte count in Content-Length matches what writeBytes sends.
        String query = URLEncodedUtils.format(pairs, "UTF-8");
        byte[] data = query.getBytes(Charset.forName("UTF-8"));
        Reader reader = null;
        HttpURLConnection cnn = null;
        try {
            cnn = (HttpURLConnection)url.openConnection();
            cnn.setRequestMethod("POST");
            cnn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            cnn.setRequestProperty("Content-Length", Integer.toString(data.length));
            cnn.setRequestProperty("charset", "utf-8");
            cnn.setUseCaches(false);
            cnn.setDoInput(true);
            cnn.setDoOutput(true);
            cnn.setConnectTimeout(TIMEOUT);

            // The body must be written and closed before getInputStream, which completes the
            // request and reads the reply.
            DataOutputStream out = new DataOutputStream(cnn.getOutputStream());
            out.writeBytes(query);
            out.flush();
            out.close();

            reader = new BufferedReader(new InputStreamReader(cnn.getInputStream()), BUFFER_SIZE);
            rsp.addHttpResponseCode(cnn.getResponseCode());
            T payload = post.process(reader);
            rsp.setPayload(payload);
        } catch (IOException ioe) {
            rsp.addError(Template.networkErrorTranslate(ioe));
        } catch (Exception e) {
            rsp.addError(Template.networkErrorTranslate(e));
        } finally {
            if (reader != null) {try {reader.close();} catch (IOException _ioe) {}}
            if (cnn != null) { cnn.disconnect(); }
        }
        return rsp;
    }

    @Override
    public ApiResponse<T, S> post(MultipartEntity pairs) {
        // Every call throws; callers that need multipart must use HttpClientTemplate.
        throw new UnsupportedOperationException("use the HttpClientTemplate implementation");
    }

}
