/*
 * Wraps the app's server endpoints behind one injected class. Each method asks the URL builder for
 * an address and, for posts, asks the body-content builder for form fields or a multipart entity.
 * It then hands them to a template with a PostProcess callback that turns the response Reader into
 * a typed payload through XmlParser, JsonParser or a plain JSONObject. The first group of methods
 * returns an ApiResponse and blocks the caller. The later group wraps the same steps in an RxJava
 * Observable that runs them only on subscription, on a new thread when Api.Io.Async is given. A
 * failed ApiResponse reaches Rx subscribers as an Exception carrying its first error text.
 */
package com.renleto.core.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.renleto.core.Urls;
import com.renleto.core.api.support.ApiResponse;
import com.renleto.core.api.support.Cache;
import com.renleto.core.api.support.IBodyContentBuilder;
import com.renleto.core.api.support.IUrlBuilder;
import com.renleto.core.api.template.HttpClientTemplate;
import com.renleto.core.api.template.HttpTemplate;
import com.renleto.core.api.template.Template;
import com.renleto.core.data.Airport;
import com.renleto.core.data.City;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.MonthlySpecial;
import com.renleto.core.data.Segment;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.ServiceAreaIndex;
import com.renleto.core.data.extra.CityNeighborhoods;
import com.renleto.core.data.extra.GarageList;
import com.renleto.core.data.extra.InaccurateData;
import com.renleto.core.data.extra.ParkingSites;
import com.renleto.core.data.extra.PhoneNumber;
import com.renleto.core.data.extra.Token;
import com.renleto.core.data.extra.UrlConfig;
import com.renleto.core.data.geo.Area;
import com.renleto.core.data.geo.GeocodeInfo;
import com.renleto.core.data.valueadded.ClientTokenInfo;
import com.renleto.core.data.valueadded.Reservation;
import com.renleto.core.enums.RateStructure;
import com.renleto.core.parsers.JsonParser;
import com.renleto.core.parsers.XmlParser;
import com.renleto.core.prefs.ContactInstructions;
import com.renleto.core.prefs.User;
import com.renleto.core.util.Check;
import com.google.inject.Inject;

import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.json.JSONObject;
import org.w3c.dom.Document;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Publically exposed class to access network API functionality.
 *
 */
public class HttpApi extends Api implements IHttpApi {

    /**
     * Builds the endpoint URL for every request; for the Observable methods other than
     * getGaragePhoto it is called inside the subscription, so the URL reflects the arguments at
     * subscribe time.
     */
    private final IUrlBuilder urlBuilder;
    /**
     * Supplies POST bodies: name-value lists for the HttpTemplate posts and a MultipartEntity for
     * postInaccurateInfo.
     */
    private final IBodyContentBuilder contBuilder;
    /**
     * Used only by postInaccurateInfo, the one request sent through HttpClientTemplate instead of
     * HttpTemplate.
     */
    private final AbstractHttpClient httpClient;
    /**
     * Handed to every XmlParser and JsonParser this class creates, and used directly by getGarages
     * to assert that the service-area index is present.
     */
    private final Check check;
    /**
     * Shared by every template created here; getGarages also reads the ServiceAreaIndex from it
     * directly.
     */
    private final Cache cache;

    /**
     * Guice supplies all five collaborators; the class keeps no other state, so one instance can
     * serve every call below.
     */
    @Inject
    public HttpApi(IUrlBuilder urlBldr, IBodyContentBuilder contBldr,
                Cache cache, AbstractHttpClient httpClnt, Check ck) {
        this.urlBuilder = urlBldr;
        this.contBuilder = contBldr;
        this.cache = cache;
        this.httpClient = httpClnt;
        this.check = ck;
    }

    /**
     * Gets the list of garages(listings) based on the input parameters.  This is a blocking call
     * and should run on a background thread to be sure that the UI does not block.
     */
    @Override
    public ApiResponse<List<IGarage>, Token> getGarages(
            final ParkingSites parking, Area mapArea, Area reqArea, Boolean aptGaragesOnly) {
        // mapArea does not go into the URL; it only takes part in the keyed get further down.
        URL url = urlBuilder.buildGaragesUrl(parking, reqArea, aptGaragesOnly);
        // Copied into a final local so the anonymous parser can read it; a null parking throws
        // here, before any request is made.
        final RateStructure rs = parking.rateStructure;
        HttpTemplate<List<IGarage>, Token> tmp =
            new HttpTemplate<List<IGarage>, Token>(cache, url, new Template.PostProcess<List<IGarage>>() {

                @Override
                public List<IGarage> process(Reader reader) throws Exception {
                    // The whole response is read into a DOM Document before any garage is parsed.
                    Document doc = streamToDocument(reader);
                    XmlParser p = new XmlParser(check);
                    // The index is read when the response is processed, not when getGarages is
                    // called, so it only has to be in the cache by then; anything other than a
                    // ServiceAreaIndex under this key fails the cast.
                    ServiceAreaIndex idx = (ServiceAreaIndex)cache.getObject(Urls.Api.Cities);
                    // Precondition for every garage request: the cache must already hold the
                    // service-area index under Urls.Api.Cities.
                    check.expect(idx != null, "be sure to always initialize the index before api calls");
                    // The parsed garages are priced with the rate structure captured above and
                    // tied to service areas through the index.
                    GarageList gs = p.xmlToGarages(doc, rs, idx);
                    return gs;
                }
            });

        ApiResponse<List<IGarage>, Token> rsp;
        // A null aptGaragesOnly is treated as false. Airport-only requests use the plain get;
        // every other request goes through the keyed get with the parking, map and request areas.
        if (Boolean.TRUE.equals(aptGaragesOnly))
            rsp = tmp.get();
        else
            rsp = tmp.get(Urls.Api.Garages, parking, mapArea, reqArea);

        return rsp;
    }

    /**
     * Gets the list of monthly specials based on the input parameters.  This is a blocking call
     * and should run on a background thread to be sure that the UI does not block.
     */
    @Override
    public ApiResponse<List<MonthlySpecial>, Void> getMonthlySpecials(ServiceArea sa) {
        // Specials are fetched for a single service area and parsed from XML; the plain get passes
        // no extra key arguments.
        URL url = urlBuilder.buildMonthlySpecialsUrl(sa);
        HttpTemplate<List<MonthlySpecial>, Void> tmp =
            new HttpTemplate<List<MonthlySpecial>, Void>(cache, url, new Template.PostProcess<List<MonthlySpecial>>() {

                @Override
                public List<MonthlySpecial> process(Reader reader) throws Exception {
                    Document doc = streamToDocument(reader);
                    XmlParser p = new XmlParser(check);
                    return p.xmlToMonthlySpecials(doc);
                }
            });

        ApiResponse<List<MonthlySpecial>, Void> rsp = tmp.get();
        return rsp;
    }

    /**
     * Registers a deal (discounted parking) for the user. This is a blocking call
     * and should run on a background thread to be sure that the UI does not block.
     */
    @Override
    public ApiResponse<Boolean, Void> postDealRequest(ServiceArea sa, IGarage g, User u) {
        // The form fields are built from the user, garage and service area before the URL, and are
        // sent as the POST body.
        List<NameValuePair> formparams = contBuilder.buildDealRequestContent(u, g, sa);
        URL url = urlBuilder.buildDealsRegisterUrl();
        HttpTemplate<Boolean, Void> tmp =
            new HttpTemplate<Boolean, Void>(cache, url, new Template.PostProcess<Boolean>() {

                @Override
                public Boolean process(Reader reader) throws Exception {
                    // The body must be JSON; success is read from its "result" entry.
                    String rsp = streamToString(reader);
                    String rslt = new JSONObject(rsp).optString("result");
                    // optString returns an empty string when "result" is missing, which is not
                    // "0", so it counts as success; for example {"result":"0"} gives false while
                    // {"result":"1"} or {} gives true.
                    return ((rslt == null) || rslt.equals("0")) ? false : true;
                }
            });

        ApiResponse<Boolean, Void> rsp = tmp.post(formparams);
        // Autoboxed false is the cached Boolean.FALSE, so this identity test matches a parsed "0";
        // a null payload does not match and gets no extra error added.
        if (rsp.getPayload() == Boolean.FALSE)
            rsp.addError("Unable to forward data to our servers");

        return rsp;
    }

    /**
     * Registers a coupon request for the user. This is a blocking call
     * and should run on a background thread to be sure that the UI does not block.
     */
    @Override
    public ApiResponse<Boolean, Void> postSmsCouponRequest(PhoneNumber phoneNo,
                                                           ParkingSites itn,
                                                           GeocodeInfo dest,
                                                           IGarage g) {
        // The phone number, parking sites, destination and garage become the form fields posted to
        // the coupon URL.
        List<NameValuePair> ps = contBuilder.buildSmsCouponUrl(phoneNo, itn, dest, g);
        URL url = urlBuilder.buildSmsCouponUrl();
        HttpTemplate<Boolean, Void> tmp =
            new HttpTemplate<Boolean, Void>(cache, url, new Template.PostProcess<Boolean>() {

                @Override
                public Boolean process(Reader reader) throws Exception {
                    // The body is ignored, so the payload is TRUE whenever processing is reached,
                    // and whether the post succeeded rests only on the template's own error
                    // reporting.
                    return Boolean.TRUE;
                }
            });

        ApiResponse<Boolean, Void> rsp = tmp.post(ps);
        return rsp;
    }

    /**
     * Registers monthly specials for the displayed garages. This is a blocking call
     * and should run on a background thread to be sure that the UI does not block.
     */
    @Override
    public ApiResponse<Boolean, Void> postMonthlySpecialsRequest(User u, ContactInstructions inst,
                                                                 ServiceArea itn, String specialsIds) {
        // specialsIds is passed through as one string; how it is split or formatted is left to the
        // content builder.
        List<NameValuePair> ps = contBuilder.buildMonthlySpecialsContent(u, inst, itn, specialsIds);
        URL url = urlBuilder.buildMonthlySpecialsRegisterUrl();
        HttpTemplate<Boolean, Void> tmp =
            new HttpTemplate<Boolean, Void>(cache, url, new Template.PostProcess<Boolean>() {

                @Override
                public Boolean process(Reader reader) throws Exception {
                    // Same result rule as postDealRequest: only an explicit "0" means failure.
                    String rsp = streamToString(reader);
                    String rslt = new JSONObject(rsp).optString("result");
                    return ((rslt == null) || rslt.equals("0")) ? false : true;
                }
            });

        ApiResponse<Boolean, Void> rsp = tmp.post(ps);
        if (rsp.getPayload() == Boolean.FALSE)
            rsp.addError("Unable to forward data to our servers");

        return rsp;
    }

    /**
     * Posts inaccurate information about a garage. This is a blocking call
     * and should run on a background thread to be sure that the UI does not block.
     */
    @Override
    public ApiResponse<Boolean, Void> postInaccurateInfo(ParkingSites itn,
                                                    ServiceArea dest, IGarage g, InaccurateData data) {
        // Unlike the other posts, this body is a multipart entity, which is why it goes through
        // HttpClientTemplate with the injected client.
        MultipartEntity entity = contBuilder.buildInaccurateInfoContent(itn, dest, g, data);
        URL url = urlBuilder.buildInaccurateInfoUrl();
        HttpClientTemplate<Boolean, Void> tmp =
            new HttpClientTemplate<Boolean, Void>(cache, url, new Template.PostProcess<Boolean>() {

                @Override
                public Boolean process(Reader reader) throws Exception {
                    // The response body is not inspected; a reachable server yields TRUE.
                    return Boolean.TRUE;
                }
            }, httpClient);

        ApiResponse<Boolean, Void> rsp = tmp.post(entity);
        return rsp;
    }

    /**
     * Posts customer feedback about the application.  This is a blocking call
     * and should run on a background thread to be sure that the UI does not block.
     */
    @Override
    public ApiResponse<Boolean, Void> postCustomerFeedback(
            String to, String subject, String body) {

        // The recipient, subject and body text are turned into form fields for the feedback
        // endpoint.
        List<NameValuePair> ps = contBuilder.buildCustomerFeedbackContent(to, subject, body);
        URL url = urlBuilder.buildCustomerFeedbackUrl();
        HttpTemplate<Boolean, Void> tmp =
            new HttpTemplate<Boolean, Void>(cache, url, new Template.PostProcess<Boolean>() {

                @Override
                public Boolean process(Reader reader) throws Exception {
                    // As with the other fire-and-forget posts, the response content does not
                    // affect the payload.
                    return Boolean.TRUE;
                }
            });

        ApiResponse<Boolean, Void> rsp = tmp.post(ps);
        return rsp;
    }

    /**
     * Gets the list of street parking spots for the displayed map area. This is a blocking call
     * and should run on a background thread to be sure that the UI does not block.
     */
    @Override
    public ApiResponse<List<Segment>, Token> getStreetParking(ParkingSites itn, Area a) {
        // The street-parking URL depends on both the parking sites and the visible map area.
        URL url = urlBuilder.buildStreetParkingUrl(itn, a);
        HttpTemplate<List<Segment>, Token> tmp =
            new HttpTemplate<List<Segment>, Token>(cache, url,
                new Template.PostProcess<List<Segment>>() {
                    @Override
                    public List<Segment> process(Reader reader) throws Exception {
                        JsonParser p = new JsonParser(check);
                        List<Segment> segs;
                        // Below Honeycomb (API level 11) the whole body is read into a string and
                        // parsed by jsonToParkingLines; newer devices parse straight from the
                        // reader with jsonToSegments, without holding the full text.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                            String doc = streamToString(reader);
                            segs = p.jsonToParkingLines(doc);
                        } else {
                            segs = p.jsonToSegments(reader);
                        }
                        return segs;
                    }
                });

        // Keyed get using the Segments key plus the same parking sites and area that built the
        // URL.
        ApiResponse<List<Segment>, Token> rsp = tmp.get(Urls.Api.Segments, itn, a);
        return rsp;
    }

    /**
     * Gets the map of cities served by the app.
     */
    @Override
    public Observable<Map<Integer, City>> getCities(Api.Io io) {
        // Observable.create defers the work, so nothing is fetched until subscription, and each
        // new subscription issues its own request.
        Observable<Map<Integer, City>> obs = Observable.create(
            new Observable.OnSubscribe<Map<Integer, City>>() {

                @Override
                public void call(Subscriber<? super Map<Integer, City>> sub) {
                    URL url = urlBuilder.buildCitiesUrl();
                    HttpTemplate<Map<Integer, City>, Void> tmp =
                        new HttpTemplate<Map<Integer, City>, Void>(cache, url, new Template.PostProcess<Map<Integer, City>>() {

                            @Override
                            public Map<Integer, City> process(Reader reader) throws Exception {
                                Document doc = streamToDocument(reader);
                                XmlParser p = new XmlParser(check);
                                // Parses the XML into cities keyed by integer id.
                                return p.xmlToCities(doc);
                            }
                        });

                    ApiResponse<Map<Integer, City>, Void> rsp = tmp.get();

                    // Success emits the parsed map once and then completes.
                    if (rsp.isSuccess()) {
                        sub.onNext(rsp.getPayload());
                        sub.onCompleted();
                    } else
                        sub.onError(new Exception(rsp.getErrors().get(0)));
                }
            }
        );

        // With Async each subscription runs on a fresh thread; any other Io value runs the
        // blocking request on the subscriber's own thread.
        if (io == Api.Io.Async)
            obs = obs.subscribeOn(Schedulers.newThread());

        return obs;
    }

    /**
     * Gets the map of airports.
     */
    @Override
    public Observable<Map<Integer, Airport>> getAirports(Api.Io io) {
        Observable<Map<Integer, Airport>> obs = Observable.create(
            new Observable.OnSubscribe<Map<Integer, Airport>>() {

                @Override
                public void call(Subscriber<? super Map<Integer, Airport>> sub) {
                    URL url = urlBuilder.buildAirportsUrl();
                    HttpTemplate<Map<Integer, Airport>, Void> tmp =
                        new HttpTemplate<Map<Integer, Airport>, Void>(cache, url, new Template.PostProcess<Map<Integer, Airport>>() {

                            @Override
                            public Map<Integer, Airport> process(Reader reader) throws Exception {
                                Document doc = streamToDocument(reader);
                                XmlParser p = new XmlParser(check);
                                // Same flow as getCities, but the XML is parsed into airports
                                // keyed by integer id.
                                return p.xmlToAirports(doc);
                            }
                        });

                    ApiResponse<Map<Integer, Airport>, Void> rsp = tmp.get();
                    if (rsp.isSuccess()) {
                        sub.onNext(rsp.getPayload());
                        sub.onCompleted();
                    } else
                        sub.onError(new Exception(rsp.getErrors().get(0)));
                }
            }
        );

        if (io == Api.Io.Async)
            obs = obs.subscribeOn(Schedulers.newThread());

        return obs;
    }

    /**
     * Gets the neighborhoods of the cities.
     */
    @Override
    public Observable<CityNeighborhoods> getNeighborhoods(Api.Io io) {
        Observable<CityNeighborhoods> obs = Observable.create(
            new Observable.OnSubscribe<CityNeighborhoods>() {

                @Override
                public void call(Subscriber<? super CityNeighborhoods> sub) {
                    URL url = urlBuilder.buildNeighborhoodsUrl();
                    HttpTemplate<CityNeighborhoods, Void> tmplt =
                        new HttpTemplate<CityNeighborhoods, Void>(cache, url, new Template.PostProcess<CityNeighborhoods>() {
                            @Override
                            public CityNeighborhoods process(Reader reader) throws Exception {
                                // The neighborhoods endpoint returns JSON, read fully into a
                                // string before parsing.
                                String json = streamToString(reader);
                                JsonParser p = new JsonParser(check);
                                return p.jsonToNeighborhoods(json);
                            }
                        });

                    ApiResponse<CityNeighborhoods, Void> rsp = tmplt.get();
                    if (rsp.isSuccess()) {
                        sub.onNext(rsp.getPayload());
                        sub.onCompleted();
                    } else
                        sub.onError(new Exception(rsp.getErrors().get(0)));
                }
            }
        );

        // Same threading rule as getCities: only Api.Io.Async moves the work off the caller's
        // thread.
        if (io == Api.Io.Async)
            obs = obs.subscribeOn(Schedulers.newThread());

        return obs;
    }

    /**
     * Gets the url configurations of the main site.
     */
    @Override
    public Observable<Map<String, UrlConfig>> getMainSiteUrlConfig(Api.Io io) {
        Observable<Map<String, UrlConfig>> obs = Observable.create(
            new Observable.OnSubscribe<Map<String, UrlConfig>>() {

                @Override
                public void call(Subscriber<? super Map<String, UrlConfig>> sub) {
                    URL url = urlBuilder.buildMainSiteUrlConfigUrl();
                    HttpTemplate<Map<String, UrlConfig>, Void> tmplt =
                        new HttpTemplate<Map<String, UrlConfig>, Void>(cache, url,
                            new Template.PostProcess<Map<String, UrlConfig>>() {
                            @Override
                            public Map<String, UrlConfig> process(Reader reader) throws Exception {
                                String json = streamToString(reader);
                                JsonParser p = new JsonParser(check);
                                // The configurations come back keyed by string instead of by
                                // integer id.
                                return p.jsonToUrlConfigs(json);
                            }
                        });

                    ApiResponse<Map<String, UrlConfig>, Void> rsp = tmplt.get();
                    if (rsp.isSuccess()) {
                        sub.onNext(rsp.getPayload());
                        sub.onCompleted();
                    } else
                        sub.onError(new Exception(rsp.getErrors().get(0)));
                }
            }
        );

        if (io == Api.Io.Async)
            obs = obs.subscribeOn(Schedulers.newThread());

        return obs;
    }

    /**
     * Gets the details of a garage from the main web site.
     */
    @Override
    public Observable<JSONObject> getGarageDetail(final IGarage garage,
                                final ServiceArea sa, final ParkingSites parking, Api.Io io) {
        Observable<JSONObject> obs = Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(Subscriber<? super JSONObject> sub) {
                // The garage, service area and parking sites are captured as finals and only
                // turned into a URL when the Observable is subscribed.
                URL url = urlBuilder.buildGarageDetailUrl(garage, sa, parking);
                HttpTemplate<JSONObject, Void> tmp =
                        new HttpTemplate<JSONObject, Void>(cache, url, new Template.PostProcess<JSONObject>() {

                            @Override
                            public JSONObject process(Reader reader) throws Exception {
                                String json = streamToString(reader);
                                JsonParser parser = new JsonParser(check);
                                // The parser returns the detail as a raw JSONObject, leaving field
                                // access to the subscriber.
                                return parser.jsonToGarageDetail(json);
                            }
                        });

                ApiResponse<JSONObject, Void> rsp = tmp.get();

                if (rsp.isSuccess()) {
                    sub.onNext(rsp.getPayload());
                    sub.onCompleted();
                } else
                    sub.onError(new Exception(rsp.getErrors().get(0)));
            }
        });

        if (io == Api.Io.Async)
            obs = obs.subscribeOn(Schedulers.newThread());

        return obs;
    }

    /**
     * Gets the photo for a garage detail display.
     */
    @Override
    public Observable<Bitmap> getGaragePhoto(String textUrl, Api.Io io) {
        // Unlike the other Observable methods, this URL is built when getGaragePhoto is called,
        // before any subscription.
        final URL url = urlBuilder.buildGaragePhotoUrl(textUrl);
        Observable<Bitmap> obs = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> sub) {
                HttpURLConnection cnn = null;
                try {
                    // Uses a bare HttpURLConnection instead of a template, so this request
                    // bypasses the shared cache.
                    cnn = (HttpURLConnection) url.openConnection();
                    // Connecting may take up to 10000 ms (10 seconds); no read timeout is set
                    // here.
                    cnn.setConnectTimeout(10000);
                    // BitmapFactory.decodeStream returns null for data it cannot decode, so such a
                    // response is emitted as a null bitmap rather than as an error.
                    Bitmap bm = BitmapFactory.decodeStream(cnn.getInputStream());
                    sub.onNext(bm);
                    sub.onCompleted();
                } catch (Exception ex) {
                    // Any failure, including a connect timeout or an HTTP error raised by
                    // getInputStream, reaches the subscriber through onError.
                    sub.onError(ex);
                } finally {
                    // Runs on both the success and the error path; cnn stays null only if
                    // openConnection itself threw.
                    if (cnn != null) cnn.disconnect();
                }
            }
        });

        if (io == Api.Io.Async)
            obs = obs.subscribeOn(Schedulers.newThread());

        return obs;
    }

    /**
     * Gets the client token.
     */
    @Override
    public Observable<ClientTokenInfo> getClientToken(Api.Io io) {
        Observable<ClientTokenInfo> obs = Observable.create(new Observable.OnSubscribe<ClientTokenInfo>() {
            @Override
            public void call(Subscriber<? super ClientTokenInfo> sub) {
                URL url = urlBuilder.buildClientTokenUrl();
                HttpTemplate<ClientTokenInfo, Void> tmp =
                    new HttpTemplate<ClientTokenInfo, Void>(cache, url,
                        new Template.PostProcess<ClientTokenInfo>() {
                            @Override
                            public ClientTokenInfo process(Reader reader) throws Exception {
                                String json = streamToString(reader);
                                JsonParser parser = new JsonParser(check);
                                // The client token JSON is mapped into a ClientTokenInfo by the
                                // parser.
                                ClientTokenInfo info = parser.jsonToClientTokenInfo(json);
                                return info;
                            }
                    });

                ApiResponse<ClientTokenInfo, Void> rsp = tmp.get();

                // Emits the token once and completes; on failure the first error text becomes the
                // exception message.
                if (rsp.isSuccess()) {
                    sub.onNext(rsp.getPayload());
                    sub.onCompleted();
                } else
                    sub.onError(new Exception(rsp.getErrors().get(0)));
            }
        });

        if (io == Api.Io.Async)
            obs = obs.subscribeOn(Schedulers.newThread());

        return obs;
    }

    /**
     * Gets the data needed before confirming a reservation; an "error" entry in the
     * response is reported as an error.
     */
    @Override
    public Observable<JSONObject> getReservationPreConfirm(
            final ServiceArea sa, final ParkingSites parking,
            final IGarage g, Api.Io io) {
        Observable<JSONObject> obs = Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(Subscriber<? super JSONObject> sub) {
                // The pre-confirm URL is built from the service area, parking sites and garage at
                // subscribe time.
                URL url = urlBuilder.buildReservationPreConfimUrl(sa, parking, g);
                HttpTemplate<JSONObject, Void> tmplt =
                    new HttpTemplate<JSONObject, Void>(cache, url, new Template.PostProcess<JSONObject>() {
                        @Override
                        public JSONObject process(Reader reader) throws Exception {
                            String json = streamToString(reader);
                            // The body is kept as a plain JSONObject, not mapped to a model type.
                            return new JSONObject(json);
                        }
                    });

                ApiResponse<JSONObject, Void> rsp = tmplt.get();

                // Three outcomes: a failed request gives its first error, a reply containing
                // "error" fails with that entry's text (so {"error":"x"} signals an Exception with
                // message "x"), and any other reply is emitted and completes.
                if (!rsp.isSuccess())
                    sub.onError(new Exception(rsp.getErrors().get(0)));
                else if (rsp.getPayload().has("error"))
                    sub.onError(new Exception(rsp.getPayload().optString("error")));
                else {
                    sub.onNext(rsp.getPayload());
                    sub.onCompleted();
                }
            }
        });

        if (io == Api.Io.Async)
            obs = obs.subscribeOn(Schedulers.newThread());

        return obs;
    }

    /**
     * Posts a reservation and returns the server's response.
     */
    @Override
    public Observable<JSONObject> postReservations(final Reservation reservation, Api.Io io) {
        Observable<JSONObject> obs = Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(Subscriber<? super JSONObject> sub) {
                // The reservation is turned into form fields only when the Observable is
                // subscribed, so changes to it before subscription are included.
                List<NameValuePair> ps = contBuilder.buildReservationsContent(reservation);
                URL url = urlBuilder.buildReservationsUrl();
                Template.PostProcess<JSONObject> postProcessor = new Template.PostProcess<JSONObject>() {
                    @Override
                    public JSONObject process(Reader reader) throws Exception {
                        String json = streamToString(reader);
                        return new JSONObject(json);
                    }
                };

                HttpTemplate<JSONObject, Void> tmp =
                    new HttpTemplate<JSONObject, Void>(cache, url, postProcessor);

                // Unlike getReservationPreConfirm, an "error" entry in a successful reply is not
                // checked here; it is passed on to onNext.
                ApiResponse<JSONObject, Void> rsp = tmp.post(ps);

                if (!rsp.isSuccess())
                    sub.onError(new Exception(rsp.getErrors().get(0)));
                else {
                    sub.onNext(rsp.getPayload());
                    sub.onCompleted();
                }
            }
        });

        if (io == Api.Io.Async)
            obs = obs.subscribeOn(Schedulers.newThread());

        return obs;
    }

    /**
     * Sends a coupon or guarantee request.
     */
    @Override
    public Observable<JSONObject> postCouponOrGuaranteeRequest(
            final ParkingSites parking, final ServiceArea sa, final IGarage g,
            final String email, Api.Io io) {
        Observable<JSONObject> obs = Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(Subscriber<? super JSONObject> sub) {
                // The form fields combine the parking sites, service area, garage and e-mail
                // address.
                List<NameValuePair> ps = contBuilder.buildCouponOrGuaranteeContent(parking, sa, g, email);
                URL url = urlBuilder.buildCouponOrGuaranteeUrl();
                Template.PostProcess<JSONObject> postProcessor = new Template.PostProcess<JSONObject>() {
                    @Override
                    public JSONObject process(Reader reader) throws Exception {
                        String str = streamToString(reader);
                        return new JSONObject(str);
                    }
                };

                HttpTemplate<JSONObject, Void> tmp =
                    new HttpTemplate<JSONObject, Void>(cache, url, postProcessor);

                // As in postReservations, only a failed request is reported as an error; the reply
                // JSON is emitted unchanged.
                ApiResponse<JSONObject, Void> rsp = tmp.post(ps);

                if (!rsp.isSuccess())
                    sub.onError(new Exception(rsp.getErrors().get(0)));
                else {
                    sub.onNext(rsp.getPayload());
                    sub.onCompleted();
                }
            }
        });

        // Only Api.Io.Async moves the post off the subscriber's thread.
        if (io == Api.Io.Async)
            obs = obs.subscribeOn(Schedulers.newThread());

        return obs;
    }
}
