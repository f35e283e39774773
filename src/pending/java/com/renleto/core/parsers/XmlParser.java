/*
 * Turns parsed DOM documents into app data: a tree of monthly specials, a garage list, maps of
 * cities and airports keyed by id, and a rating flag. Each public xmlTo method finds elements by
 * tag name and copies their attributes into new objects. A required attribute that is absent makes
 * getNamedItem return null, so the following getNodeValue throws NullPointerException, and
 * non-numeric text makes the parse calls throw NumberFormatException. xmlToGarages first reads the
 * General header to map service-area ids to airport codes, then builds each garage through
 * mkNewGarage and the two extract helpers.
 */
package com.renleto.core.parsers;

import android.annotation.SuppressLint;

import com.renleto.core.data.Airport;
import com.renleto.core.data.City;
import com.renleto.core.data.GarageDly;
import com.renleto.core.data.GarageMly;
import com.renleto.core.data.IGarage;
import com.renleto.core.data.MonthlySpecial;
import com.renleto.core.data.MonthlySpecialCategory;
import com.renleto.core.data.MonthlySpecialFacitlity;
import com.renleto.core.data.ServiceAreaIndex;
import com.renleto.core.data.extra.Amenities;
import com.renleto.core.data.extra.GarageList;
import com.renleto.core.data.geo.Area;
import com.renleto.core.data.geo.LatLng;
import com.renleto.core.enums.RateStructure;
import com.renleto.core.enums.Rated;
import com.renleto.core.util.Check;
import com.renleto.core.util.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlParser {

	/**
	 * Used only by mkNewGarage, to report a rate structure it cannot build.
	 */
	private Check check;

	public XmlParser(Check check) {
		this.check = check;
	}

	/**
	 * Builds a three-level tree: each MonthTitle element, its element children as subtitles, and
	 * their element children as specials. The ELEMENT_NODE checks skip text and whitespace nodes
	 * between tags. Titles need no such check because getElementsByTagName returns only elements.
	 */
	public List<MonthlySpecial> xmlToMonthlySpecials(org.w3c.dom.Document xml) {
		List<MonthlySpecial> ms = new ArrayList<MonthlySpecial>();
		NodeList titles = xml.getElementsByTagName("MonthTitle");
		for (int i = 0; i < titles.getLength(); i++) {
			Node ndTitle = titles.item(i);
			MonthlySpecial title = makeMonthlySpecial(ndTitle);
			NodeList subTitles = ndTitle.getChildNodes();
			for (int j = 0; j < subTitles.getLength(); j++) {
				Node ndSubTitle = subTitles.item(j);
				if (ndSubTitle.getNodeType() == Node.ELEMENT_NODE) {
					MonthlySpecial subTitle = makeMonthlySpecial(ndSubTitle);
					NodeList specials = ndSubTitle.getChildNodes();
					for (int k = 0; k < specials.getLength(); k++) {
						Node ndSpecial = specials.item(k);
						if (ndSpecial.getNodeType() == Node.ELEMENT_NODE) {
							MonthlySpecial special = makeMonthlySpecial(ndSpecial);
							subTitle.add(special);
						}
					}
					title.add(subTitle);
				}
			}
			ms.add(title);
		}
		return ms;
	}

	/**
	 * Chooses the type by tag name. MonthSpec becomes a facility with id, integer rate, descr as
	 * address and descr2 as conditions. Any other tag, including MonthTitle and subtitle tags,
	 * becomes a category holding id and descr.
	 */
	private MonthlySpecial makeMonthlySpecial(Node ndSpecial) {
		MonthlySpecial special;
		String name = ndSpecial.getNodeName();
		NamedNodeMap as = ndSpecial.getAttributes();
		if (name.equals("MonthSpec")) {
			MonthlySpecialFacitlity facitlity = new MonthlySpecialFacitlity();
			special = facitlity;
			String id = as.getNamedItem("id").getNodeValue();
			facitlity.setId(Integer.valueOf(id));
			String rate = as.getNamedItem("rate").getNodeValue();
			facitlity.setRate(Integer.parseInt(rate));
			facitlity.setAddress(as.getNamedItem("descr").getNodeValue());
			facitlity.setConditions(as.getNamedItem("descr2").getNodeValue());
		} else {
			MonthlySpecialCategory branch = new MonthlySpecialCategory();
			special = branch;
			String id = as.getNamedItem("id").getNodeValue();
			branch.setId(Integer.valueOf(id));
			branch.setCategory(as.getNamedItem("descr").getNodeValue());
		}
		return special;
	}

	/**
	 * Reduces a rate string to a whole number as text. For example, "12.5" gives "12" and "10
	 * 15.9" gives "15", the larger value truncated toward zero. Three or more space-separated
	 * parts give "-1". An empty string splits to one empty part and throws NumberFormatException.
	 */
	protected String getRate(String baseRate) {
		String[] rs = baseRate.split(" ");
		String rate;
		if (rs.length == 1) {
			Double val = Double.parseDouble(rs[0]);
			Integer intVal = val.intValue();
			rate = intVal.toString();
		} else if (rs.length == 2) {
			Double one = Double.parseDouble(rs[0]);
			Double two = Double.parseDouble(rs[1]);
			Double max = Math.max(one, two);
			Integer intVal = max.intValue();
			rate = intVal.toString();
		} else { // unknown rate
			rate = "-1";
		}
		return rate;
	}

	public GarageList xmlToGarages(org.w3c.dom.Document xml, RateStructure rs, ServiceAreaIndex idx) {
		GarageList lots = new GarageList();

		// The header must be parsed before the loop, because garages whose id is 20 look up their
		// airport code in it.
		HashMap<Integer, String> header = parseGarageHeader(
				xml.getElementsByTagName("General"), idx);

		NodeList nodes = xml.getElementsByTagName("Garage");
		if (nodes != null) {
			for (int i = 0; i < nodes.getLength(); i++) {
				IGarage data = mkNewGarage(rs);
				NamedNodeMap as = nodes.item(i).getAttributes();
				Node latN = as.getNamedItem("lat");
				Node lonN = as.getNamedItem("lon");
				data.setLatitude(Double.parseDouble(latN.getNodeValue()));
				data.setLongitude(Double.parseDouble(lonN.getNodeValue()));
				Node name = as.getNamedItem("name");
				if (name != null) {
					data.setName(name.getNodeValue());
				}
				Node lic = as.getNamedItem("lic");
				// The lic value must contain "_". For example, "5_123" gives service area 5 and
				// lic "123". With no underscore, parts[1] throws ArrayIndexOutOfBoundsException.
				String[] parts = lic.getNodeValue().split("_");
				Integer svcAreaId = Integer.parseInt(parts[0]);
				if (svcAreaId != 20) {
					data.setServiceAreaId(svcAreaId);
				} else {
					// For id 20, the airport code comes from the header map. It is null when the
					// General subdomains had no entry for 20.
					String aptCd = header.get(svcAreaId);
					data.setServiceAreaId(idx.translateAirportCodeToServiceAreaId(aptCd));
				}
				data.setLic(parts[1]);
				Node company = as.getNamedItem("company");
				if (company != null) {
					data.setCompany(company.getNodeValue());
				}
				Node facility = as.getNamedItem("facility");
				if (facility != null) {
					data.setStreetAddress(facility.getNodeValue());
				}
				Node rate = as.getNamedItem("rate");
				data.setRate(rate.getNodeValue());
				Node marker = as.getNamedItem("marker");
				data.setMarkerCode(Integer.parseInt(marker.getNodeValue()));
				Node na = as.getNamedItem("na");
				// Is parking available
				if (na != null) {
					data.setParkingNotAvailableReason(na.getNodeValue());
				}
				// The filters attribute is required and must be an integer; its bits are decoded
				// by extractFilterInformation.
				Node filter = as.getNamedItem("filters");
				int encoded = Integer.parseInt(filter.getNodeValue());
				extractFilterInformation(data, encoded);
				{
					Node clearance = as.getNamedItem("clearance");
					extractClearanceInformation(data, clearance);
				}
				lots.add(data);
			}
		}
		return lots;
	}
	
	/**
	 * Stores the clearance in inches. "7 6" gives 7*12+6 = 90 and "8" gives 96. A missing
	 * attribute stores Integer.MAX_VALUE, so any height comparison treats the garage as having no
	 * limit.
	 */
	public void extractClearanceInformation(IGarage data, Node clearance) {
		if (clearance == null) {
			data.setClearance(Integer.MAX_VALUE);
		} else {
			String[] ftIn = clearance.getNodeValue().split(" ");
			int ft = Integer.parseInt(ftIn[0]);
			int in = 0;
			if (ftIn.length > 1) {
				in = Integer.parseInt(ftIn[1]);
			}
			data.setClearance(ft * 12 + in);
		}
	}
	/**
	 * Amenities receive the whole encoded value. Bit 2 (value 4) and bit 3 (value 8) pick the
	 * confines: 12 gives ofAll, 4 gives ofIndoor and 8 gives ofOutdoor. With neither bit set,
	 * setConfines is not called and the garage keeps its default.
	 */
	public void extractFilterInformation(IGarage data, int encoded) {
		data.setAmenities(new Amenities(encoded));
		if ((encoded & (1<<2)) == 1<<2) {
			if ((encoded & (1<<3)) == 1<<3) {
				data.setConfines(IGarage.Confines.ofAll);
			} else {
				data.setConfines(IGarage.Confines.ofIndoor);
			}
		} else {
			if ((encoded & (1<<3)) == 1<<3) {
				data.setConfines(IGarage.Confines.ofOutdoor);
			}
		}
	}

	/**
	 * Only Daily and Monthly map to a garage class. For any other value this returns null if
	 * check.fail returns normally, and a null rs throws at rs.name().
	 */
	private IGarage mkNewGarage(RateStructure rs ) {
		IGarage g = null;
		if(rs == RateStructure.Daily) {
			g = new GarageDly();
		}
		else if(rs == RateStructure.Monthly) {
			g = new GarageMly();
		}
		else {
			check.fail("could not create garage for: " + rs.name());
		}
		return g;
		
	}

	/**
	 * Reads only the first General element. If there is none, item(0) is null and the attribute
	 * lookup throws NullPointerException.
	 */
	protected HashMap<Integer, String> parseGarageHeader(NodeList nd, ServiceAreaIndex idx) {
		Node n = nd.item(0);
		String literalMap = n.getAttributes().getNamedItem("subdomains")
				.getNodeValue();
		return literalMapToMapObj(literalMap);
	}

	/**
	 * Parses "name=>id;name=>id;" text. Blank segments, such as the one after a trailing ";", are
	 * skipped. Only id 20 gets an airport code; every other id maps to null. A repeated id keeps
	 * the last value, and a segment without "=>" throws ArrayIndexOutOfBoundsException.
	 */
	protected HashMap<Integer, String> literalMapToMapObj(String literal) {
		HashMap<Integer, String> idToAptCode = new HashMap<Integer, String>();
		String[] elements = literal.split(";");
		for (String el : elements) {
			if (Strings.isBlank(el)) {
				continue;
			}
			String[] keyVal = el.split("=>");
			Integer id = Integer.parseInt(keyVal[1].trim());
			String aptCode = null;
			if (id == 20) {
				aptCode = ServiceAreaIndex.extractAirportCode(keyVal[0].trim());
			}
			idToAptCode.put(id, aptCode);
		}
		return idToAptCode;
	}

	/**
	 * The lint suppression keeps a HashMap keyed by Integer. The city code is the key, so a
	 * repeated code overwrites the earlier city.
	 */
	@SuppressLint("UseSparseArrays")
	public Map<Integer, City> xmlToCities(org.w3c.dom.Document xml) {
		Map<Integer, City> cs = new HashMap<Integer, City>(200);
		NodeList nodes = xml.getElementsByTagName("City");
		for (int i = 0; i < nodes.getLength(); i++) {
			City data = new City();
			Node node = nodes.item(i);

			String id = node.getAttributes().getNamedItem("code")
					.getNodeValue();
			data.setId(Integer.parseInt(id));

			String name = node.getAttributes().getNamedItem("city")
					.getNodeValue();
			data.setName(name);

			String state = node.getAttributes().getNamedItem("state")
					.getNodeValue();
			data.setState(state);

			String lat = node.getAttributes().getNamedItem("lat")
					.getNodeValue();
			String lng = node.getAttributes().getNamedItem("lon")
					.getNodeValue();
			data.setPosition(new LatLng(Double.parseDouble(lat), Double
					.parseDouble(lng)));

			String nbhd = node.getAttributes()
					.getNamedItem("use_neighbourhoods").getNodeValue();
			// Only the exact text "0" turns neighbourhood markers off; any other value turns them
			// on.
			if (nbhd.equals("0")) {
				data.setNbrhdMarkersOn(false);
			} else {
				data.setNbrhdMarkersOn(true);
			}

			// The bounds text is ordered west, north, east, south. For example,
			// "-74.1,40.9,-73.7,40.5" gives the corners sw(-74.1, 40.5) and ne(-73.7, 40.9).
			String[] ds = node.getAttributes().getNamedItem("bounds")
					.getNodeValue().split(",");
			double swLng = Double.parseDouble(ds[0]);
			double swLat = Double.parseDouble(ds[3]);
			double neLng = Double.parseDouble(ds[2]);
			double neLat = Double.parseDouble(ds[1]);
			data.setGaragesArea(new Area(swLng, swLat, neLng, neLat));
			cs.put(data.getId(), data);
		}
		return cs;
	}

	@SuppressLint("UseSparseArrays")
	public Map<Integer, Airport> xmlToAirports(org.w3c.dom.Document xml) {
		Map<Integer, Airport> airports = new HashMap<Integer, Airport>(200);
		NodeList nodes = xml.getElementsByTagName("Airport");
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			Airport data = new Airport();
			String id = node.getAttributes().getNamedItem("code")
					.getNodeValue();
			data.setId(Integer.parseInt(id));
			String name = node.getAttributes().getNamedItem("airport")
					.getNodeValue();
			data.setName(name);
			String lat = node.getAttributes().getNamedItem("lat")
					.getNodeValue();
			String lng = node.getAttributes().getNamedItem("lon")
					.getNodeValue();
			data.setPosition(new LatLng(Double.parseDouble(lat), Double
					.parseDouble(lng)));
			String zoom = node.getAttributes().getNamedItem("defaultzoom")
					.getNodeValue();
			data.setDefaultZoom(Integer.parseInt(zoom));
			String[] ds = node.getAttributes().getNamedItem("bounds")
					.getNodeValue().split(",");
			double swLng = Double.parseDouble(ds[0]);
			double swLat = Double.parseDouble(ds[3]);
			double neLng = Double.parseDouble(ds[2]);
			double neLat = Double.parseDouble(ds[1]);
			// Widens a zero-width or zero-height box by 0.01 on each side, so a single-point
			// airport still gets a nonzero area. For example, both longitudes at -73.87 become
			// -73.88 and -73.86.
			if (swLng == neLng) {
				swLng -= 0.01;
				neLng += 0.01;
			}
			if (swLat == neLat) {
				swLat -= 0.01;
				neLat += 0.01;
			}
			data.setGaragesArea(new Area(swLng, swLat, neLng, neLat));

			airports.put(data.getId(), data);
		}
		return airports;
	}

	/**
	 * A udidfound value of "-1" maps to Previously, and any other value maps to Never.
	 */
	public Rated xmlToRating(org.w3c.dom.Document xml) {
		Node n = xml.getElementsByTagName("General").item(0);
		return n.getAttributes().getNamedItem("udidfound").getNodeValue()
				.equals("-1") ? Rated.Previously : Rated.Never;
	}

}
