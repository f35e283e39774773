/*
 * Turns server and geocoding JSON text into the app's data types: URL configs, payment client
 * tokens, garage details, city neighborhoods, parking line segments, geocode results and address
 * predictions. Most methods build an org.json tree from a whole string, while jsonToSegments
 * streams a Reader with android.util.JsonReader through readSegments, readSegment, readGeometry
 * and readPoint, each consuming exactly the value it is positioned on. Unexpected fields and bad
 * garage JSON go to the shared Check, whereas the geocode and places parsers log a JSONException
 * and return what they gathered before it. Apart from Check and the date formatter, no state is
 * kept between calls.
 */
package com.renleto.core.parsers;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.Log;

import com.renleto.core.data.Neighborhood;
import com.renleto.core.data.Segment;
import com.renleto.core.data.ServiceArea;
import com.renleto.core.data.extra.Address;
import com.renleto.core.data.extra.CityNeighborhoods;
import com.renleto.core.data.extra.UrlConfig;
import com.renleto.core.data.geo.Area;
import com.renleto.core.data.geo.GeocodeInfo;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.data.valueadded.ClientTokenInfo;
import com.renleto.core.types.Pair;
import com.renleto.core.util.Check;
import com.renleto.core.util.Maybe;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser
{
	private static final String TAG = JsonParser.class.getSimpleName();
    /**
     * Matches modified_dt text of a four-digit year, month and day, a space, then 24-hour hours,
     * minutes and seconds.
     */
    private static final DateTimeFormatter fmt = DateTimeFormat.forPattern("YYYY-MM-dd HH:mm:ss");

    /**
     * Receives failure reports from garage-detail parsing and from unexpected fields met by the
     * streaming segment reader.
     */
    private Check check;


	public JsonParser(Check ck)
	{
		this.check = ck;
	}
	
	/**
	 * Reads citiesUS, citiesCA and airports, in that order, into one map keyed by each entry's s
	 * name, so a later entry with a name already used replaces the earlier one. A missing array or
	 * field throws JSONException.
	 */
	public Map<String, UrlConfig> jsonToUrlConfigs(String json) throws Exception
	{
		Map<String, UrlConfig> data = new HashMap<String, UrlConfig>();
		
		// The input lacks the enclosing braces, so they are added to make a parsable object.
		JSONObject obj = new JSONObject("{" + json + "}");
		JSONArray as = obj.getJSONArray("citiesUS");
		for (int i = 0; i < as.length(); ++i)
		{
			JSONObject city = as.getJSONObject(i);
			String name = city.getString("s");
			// Cities with sub equal to "1" put their url in the third UrlConfig argument and all
			// others in the second; airports always use the second.
			if (city.getString("sub").equals("1"))
			{
				data.put(name, new UrlConfig(name, null, city.getString("url")));
			}
			else
			{
				data.put(name, new UrlConfig(name, city.getString("url"), null));
			}
		}

		JSONArray bs = obj.getJSONArray("citiesCA");
		for (int i = 0; i < bs.length(); ++i)
		{
			JSONObject city = bs.getJSONObject(i);
			String name = city.getString("s");
			if (city.getString("sub").equals("1"))
			{
				data.put(name, new UrlConfig(name, null, city.getString("url")));
			}
			else
			{
				data.put(name, new UrlConfig(name, city.getString("url"), null));
			}
		}

		JSONArray cs = obj.getJSONArray("airports");
		for (int i = 0; i < cs.length(); ++i)
		{
			JSONObject apt = cs.getJSONObject(i);
			String name = apt.getString("s");
			data.put(name, new UrlConfig(name, apt.getString("url"), null));
		}
		
		return data;
	}
	
	
	public ClientTokenInfo jsonToClientTokenInfo(String json) throws Exception
	{
		JSONObject obj = new JSONObject(json);
		
		// Fails before reading token fields, so a response with success false never yields a
		// ClientTokenInfo; missing fields throw JSONException.
		boolean success = obj.getBoolean("success");
		if (!success) throw new Exception("unable to initiate payment sequence.");
		String tk = obj.getString("client_token");
		String id = obj.getString("customer_id");
		ClientTokenInfo info = new ClientTokenInfo(tk, id);
		return info;
	}
	
	
	/**
	 * On malformed input the raw text goes to standard output and the error to check; if
	 * check.fail returns, null is returned.
	 */
	public JSONObject jsonToGarageDetail(String json)
	{
		JSONObject obj = null;
		
		try
		{
			obj = new JSONObject(json);
		}
		catch (JSONException e)
		{
			System.out.print(json);
			this.check.fail(e.getMessage());
		}
		return obj;
	}
	
	
	/**
	 * Each all_neighborhoods entry is one city keyed by its integer code, whose modification date
	 * and neighborhood set are both recorded under that code. A date not matching fmt makes
	 * parseDateTime throw IllegalArgumentException rather than JSONException.
	 */
	public CityNeighborhoods jsonToNeighborhoods(String json) throws JSONException
	{
		CityNeighborhoods data = new CityNeighborhoods();
		
		JSONObject obj = new JSONObject(json);
		JSONArray cs = obj.getJSONArray("all_neighborhoods");
		for (int i = 0; i < cs.length(); ++i)
		{
			JSONObject city = cs.getJSONObject(i);
			Integer cityId = city.getInt("code");
			String dateStr = city.getString("modified_dt");
			DateTime dt = fmt.parseDateTime(dateStr);		
			JSONArray jsonNs = city.getJSONArray("neighborhoods");
			Set<Neighborhood> ns = readNeighborhoods(cityId, jsonNs);		
			data.addModifiedDate(cityId, dt);
			data.addNeighborhoods(cityId, ns);
		}

		return data;
	}

	/**
	 * Each neighborhood takes the enclosing city's code as its service area id, and zoom is read
	 * as a double then narrowed to float. Being a HashSet, entries that Neighborhood's equals
	 * treats as equal collapse to one.
	 */
	private Set<Neighborhood> readNeighborhoods(Integer cityId, JSONArray jsonNs) throws JSONException
	{
		Set<Neighborhood> ns = new HashSet<Neighborhood>();
		for (int i = 0; i < jsonNs.length(); ++i)
		{
			JSONObject obj = jsonNs.getJSONObject(i);
			Neighborhood n = new Neighborhood();
			n.setServiceAreaId(cityId);
			n.setName(obj.getString("description"));
			Double lat = obj.getDouble("lat");
			Double lng = obj.getDouble("lon");
			n.setPosition(new LatLng(lat, lng));
			Double zm = obj.getDouble("zoom");
			n.setZoomLevel(zm.floatValue());
			ns.add(n);
		}
		return ns;
	}
	
	
	/**
	 * Tree-based reading of the same shape jsonToSegments streams, except that keys other than
	 * segments are ignored; a state that matches no Segment.Availability constant makes valueOf
	 * throw IllegalArgumentException.
	 */
	public List<Segment> jsonToParkingLines(String json) throws JSONException
	{
		List<Segment> ls = new ArrayList<Segment>();
		JSONObject obj = new JSONObject(json);
		JSONArray segments = obj.getJSONArray("segments");
		for (int i = 0; i < segments.length(); ++i)
		{
			Segment seg = new Segment();
			JSONObject segObj = segments.getJSONObject(i);
			seg.setId(segObj.getInt("id"));
			seg.setAvalability(Segment.Availability.valueOf(segObj.getString("state")));
			List<LatLng> ps = new ArrayList<LatLng>();
			JSONArray points = segObj.getJSONArray("geometry");
			for (int j = 0; j < points.length(); ++j)
			{
				JSONObject point = points.getJSONObject(j);
				LatLng p = new LatLng(point.getDouble("lat"), point.getDouble("lng"));
				ps.add(p);
			}
			seg.setLinestring(ps);
			ls.add(seg);
		}
		
		return ls;
	}
	
	
	/**
	 * Streams the top-level object: bounds is skipped, segments is parsed, and any other key is
	 * reported then skipped. Without a segments key the empty list is returned; if it appears
	 * twice the last one wins.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)    
	public List<Segment> jsonToSegments(Reader in) throws IOException
	{
		JsonReader jsonRdr = new JsonReader(in);
		List<Segment> ls = new ArrayList<Segment>();
	    jsonRdr.beginObject();
	    while (jsonRdr.hasNext())
	    {
	      String name = jsonRdr.nextName();
	      if (name.equals("bounds"))
	      {
	    	  jsonRdr.skipValue();
	      }
	      else if (name.equals("segments"))
	      {
	        ls = this.readSegments(jsonRdr);
	      }
	      else
	      {
	    	// skipValue must still follow the report, or the next nextName call would land on a
	    	// value and throw.
	    	this.check.fail("unexpected field in return object");
	        jsonRdr.skipValue();
	      }
	    }
	    jsonRdr.endObject();
	    
		return ls;
	}
	
	/**
	 * Expects the reader just before the array and leaves it just after the array's end.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private List<Segment> readSegments(JsonReader jsonRdr) throws IOException
	{
		ArrayList<Segment> ls = new ArrayList<Segment>();
		jsonRdr.beginArray();
	    while (jsonRdr.hasNext())
	    {
	      Segment seg = this.readSegment(jsonRdr);
	      ls.add(seg);
	    }
	    jsonRdr.endArray();
	    return ls;
	}
	
	/**
	 * Fields may come in any order; a missing one leaves that part of the Segment unset, and an
	 * unknown state name makes valueOf throw IllegalArgumentException.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private Segment readSegment(JsonReader jsonRdr) throws IOException
	{
		Segment seg = new Segment();
	    jsonRdr.beginObject();
	    while (jsonRdr.hasNext())
	    {
	      String name = jsonRdr.nextName();
	      if (name.equals("id"))
	      {
	    	seg.setId(jsonRdr.nextInt());
	      }
	      else if (name.equals("geometry"))
	      {
	        seg.setLinestring(this.readGeometry(jsonRdr));
	      }
	      else if (name.equals("state"))
	      {
	    	String st = jsonRdr.nextString();
	        seg.setAvalability(Segment.Availability.valueOf(st));
	      }
	      else
	      {
	    	this.check.fail("unexpected field in segments object");
	        jsonRdr.skipValue();
	      }
	    }
	    jsonRdr.endObject();
	    return seg;
	}
	  
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private List<LatLng> readGeometry(JsonReader jsonRdr) throws IOException
	{
		ArrayList<LatLng> xs = new ArrayList<LatLng>();
	    jsonRdr.beginArray();
	    while (jsonRdr.hasNext())
	    {
	      LatLng pnt = this.readPoint(jsonRdr);
	      xs.add(pnt);
	    }
	    jsonRdr.endArray();
	    return xs;
	}
	  
	/**
	 * A missing coordinate stays 0.0, e.g. an object with only lat 1.5 becomes the point (1.5,
	 * 0.0).
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private LatLng readPoint(JsonReader jsonRdr) throws IOException
	{
		double lat = 0.0;
		double lng = 0.0;
	    jsonRdr.beginObject();
	    while (jsonRdr.hasNext())
	    {
	      String name = jsonRdr.nextName();
	      if (name.equals("lat"))
	      {
	    	lat = jsonRdr.nextDouble();
	      }
	      else if (name.equals("lng"))
	      {
	        lng = jsonRdr.nextDouble();
	     }
	      else
	      {
	    	this.check.fail("unexpected object field in geometry array");
	        jsonRdr.skipValue();
	      }
	    }
	    jsonRdr.endObject();
	    return new LatLng(lat, lng);
	  }

	
	/**
	 * Builds one GeocodeInfo per results entry. A JSONException, such as a result without
	 * formatted_address, is logged and ends the loop, returning the results collected before it; a
	 * top-level parse failure gives an empty list.
	 */
	public List<GeocodeInfo> jsonToGeoCodeInfo(String json)
	{
		List<GeocodeInfo> xs = new ArrayList<GeocodeInfo>();
		
		try
		{
			JSONObject obj = new JSONObject(json);
			JSONArray results = obj.getJSONArray("results");
			
			for (int n = 0; n < results.length(); ++n)
			{
				JSONObject rslt = results.getJSONObject(n);
				
				String address = rslt.getString("formatted_address");
				JSONObject location = rslt.getJSONObject("geometry").getJSONObject("location");
				LatLng pos = new LatLng(location.getDouble("lat"), location.getDouble("lng"));
				Pair<String, String> cityState = extractCityState(rslt);
				GeocodeInfo.ApiSupplements ex = extractSupplements(rslt);
				xs.add(new GeocodeInfo(address, cityState.first, cityState.second, pos, ex));
			}
		}
		catch (JSONException e)
		{
			Log.e(TAG, e.getMessage());
		}
		return xs;
	}

	
	/**
	 * Bounds become an Area from southwest lng, southwest lat, northeast lng, northeast lat, and
	 * absent bounds give nothing. The type is A as soon as any types entry equals airport,
	 * otherwise nothing.
	 */
	private GeocodeInfo.ApiSupplements extractSupplements(JSONObject rslt) throws JSONException
	{
		JSONObject bounds = rslt.optJSONObject("geometry").optJSONObject("bounds");
		Maybe<Area> area = Maybe.nothing();
		if (bounds != null)
		{
			JSONObject ne = bounds.getJSONObject("northeast");
			JSONObject sw = bounds.getJSONObject("southwest");
			Area temp = new Area(sw.getDouble("lng"), sw.getDouble("lat"), ne.getDouble("lng"), ne.getDouble("lat"));
			area = Maybe.just(temp);
		}
		JSONArray ts = rslt.getJSONArray("types");
		Maybe<ServiceArea.Type> type = Maybe.nothing();
		for (int i = 0; i < ts.length(); i++)
			if (ts.getString(i).equals("airport")) { type = Maybe.just(ServiceArea.Type.A); break; }
		return new GeocodeInfo.ApiSupplements(area, type);
	}
	
	
	/**
	 * Locality components set the city from long_name and administrative_area_level_1 components
	 * set the state from short_name; a later match overwrites an earlier one until both are set,
	 * e.g. locality X, locality Y, then a state gives city Y. Either stays null if never found.
	 */
	private Pair<String, String> extractCityState(JSONObject rslt) throws JSONException
	{
		JSONArray cs = rslt.getJSONArray("address_components");
		String city = null;
		String state = null;
		
		for (int n = 0; n < cs.length(); ++n) {
			JSONObject component = cs.getJSONObject(n);
			JSONArray types = component.getJSONArray("types");
			// The check comes before matching, so the component that completes the pair is still
			// read and the loop stops at the next one.
			if (city != null && state != null) {
				break;
			}
			else if (contains(types, "locality")) {
				city = component.getString("long_name");
			}
			else if (contains(types, "administrative_area_level_1"))
			{
				state = component.getString("short_name");
			}
		}
		return new Pair<String, String>(city, state);
	}
	
	/**
	 * Exact string match that stops at the first hit; an empty array gives false.
	 */
	private boolean contains(JSONArray array, String name) throws JSONException
	{
		boolean isIn = false;
		for (int n = 0; n < array.length(); ++n) {
			if (array.getString(n).equals(name)) { isIn = true; break; }
		}
		return isIn;
	}
	
	
	/**
	 * Keeps only predictions that extractAddress accepts; a JSONException is logged and ends
	 * parsing with the addresses kept so far.
	 */
	public List<Address> jsonToPlacesAddresses(String json)
	{
		List<Address> xs = new ArrayList<Address>();
		
		try
		{
			JSONObject obj = new JSONObject(json);
			JSONArray ps = obj.getJSONArray("predictions");

			for (int n = 0; n < ps.length(); ++n)
			{
				JSONObject prediction = ps.getJSONObject(n);
				Address adr = extractAddress(prediction);
				if (adr != null) xs.add(adr);
			}
		}
		catch (JSONException e)
		{
			Log.e(TAG, e.getMessage());
		}
		return xs;
	}

	/**
	 * The last term is taken as the country; for United States or Canada with at least three
	 * terms, the two before it are state and city. E.g. terms Main St, Springfield, IL, United
	 * States give n = 3, state IL and city Springfield, while two terms or another country give
	 * null. An empty terms array makes index -1 throw JSONException, which ends the caller's loop.
	 */
	private Address extractAddress(JSONObject prediction) throws JSONException
	{
		Address adr = null;
		String description = prediction.getString("description");		
		JSONArray ts = prediction.getJSONArray("terms");
		int n = ts.length() - 1;
		String country = ts.getJSONObject(n).getString("value");
		if (n >= 2 && (country.equals("United States") || country.equals("Canada"))) {
			String state = ts.getJSONObject(n - 1).getString("value");
			String city = ts.getJSONObject(n - 2).getString("value");
			adr = new Address(description, city, state);
		}
		return adr;
	}

}
