/*
 * Fetches a device's rating by appending the imei to the rating-status URL, parsing the reply as
 * an XML document and converting it to a Rated value through XmlParser. HttpTemplate carries the
 * request and wraps the result in an ApiResponse.
 */
package com.renleto.core.api;

import com.renleto.core.Urls;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.api.template.HttpTemplate;
import com.renleto.core.api.template.Template;
import com.renleto.core.enums.Rated;
import com.renleto.core.parsers.XmlParser;
import com.renleto.core.util.Check;
import com.google.inject.Inject;

import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;

import org.w3c.dom.Document;

public class TrackingApi extends Api implements ITrackingApi {

    private final Check check;

    @Inject
    public TrackingApi(Check ck) {
        super();
        check = ck;
    }

    @Override
    public ApiResponse<Rated, Void> getDeviceRatingHistory(String imei) {
        URL url;
        try {
            // The imei is appended as given. A URL that fails to parse is rethrown as an unchecked
            // IllegalArgumentException instead of being returned as an error response.
            url = new URL(Urls.ratingStatusUrl + imei);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }

        HttpTemplate<Rated, Void> tmp = new HttpTemplate<>(
                null, url, new Template.PostProcess<Rated>() {
            @Override
            public Rated process(Reader reader) throws Exception {
                // TrackingApi.this reaches the enclosing instance's streamToDocument from inside
                // the anonymous class.
                Document doc = TrackingApi.this.streamToDocument(reader);
                XmlParser p = new XmlParser(check);
                return p.xmlToRating(doc);
            }
        });

        ApiResponse<Rated, Void> rsp = tmp.get();
        return rsp;
    }
}
