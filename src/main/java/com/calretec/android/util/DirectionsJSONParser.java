/*
 * Turns a Directions response into lists of coordinate maps. parse walks routes, legs and steps,
 * decodes each step's encoded polyline with decodePoly, and stores every point as a map with "lat"
 * and "lng" strings.
 */
package com.calretec.android.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to parse Google Directions routes in JSON format
 */
public class DirectionsJSONParser {

	/**
	 * Returns one list per leg, not per route, with the legs of all routes appended in order; two
	 * routes of one leg each give two lists.
	 */
	public List<List<HashMap<String, String>>> parse(JSONObject jObject) {

		List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();

		try {
			JSONArray jRoutes = jObject.getJSONArray("routes");
			for (int i = 0; i < jRoutes.length(); i++) {
				JSONArray jLegs = ((JSONObject) jRoutes.get(i))
						.getJSONArray("legs");
				for (int j = 0; j < jLegs.length(); j++) {
					List<HashMap<String, String>> path = new ArrayList<HashMap<String, String>>();
					JSONArray jSteps = ((JSONObject) jLegs.get(j))
							.getJSONArray("steps");

					for (int k = 0; k < jSteps.length(); k++) {
						String polyline = (String) ((JSONObject) ((JSONObject) jSteps
								.get(k)).get("polyline")).get("points");
						List<LatLng> list = decodePoly(polyline);

						for (int l = 0; l < list.size(); l++) {
							HashMap<String, String> hm = new HashMap<String, String>();
							hm.put("lat",
									Double.toString(list.get(l).latitude));
							hm.put("lng",
									Double.toString(list.get(l).longitude));
							path.add(hm);
						}
					}
					routes.add(path);

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
		return routes;
	}

	/**
	 * Decodes an encoded polyline string into a list of coordinates
	 * */
	private List<LatLng> decodePoly(String encoded) {

		List<LatLng> poly = new ArrayList<LatLng>();
		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;
		int b, shift, dlat, dlng;
		// Each point is two variable-length numbers, latitude then longitude, each a change from
		// the previous point.
		while (index < len) {
			shift = 0;
			int result = 0;
			do {
				// Each character minus 63 carries five data bits, low group first; a value of 32
				// or more means another group follows.
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// An odd result is negative: XOR with all ones equals bitwise NOT, so 3 gives 1 XOR -1
			// = -2, while 4 gives 2.
			if ((result & 0x01) != 0) {
				dlat = (result >> 1) ^ 0xffffffff;
			} else {
				dlat = result >> 1;
			}
			lat += dlat;
			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			if ((result & 0x01) != 0) {
				dlng = (result >> 1) ^ 0xffffffff;
			} else {
				dlng = result >> 1;
			}
			lng += dlng;
			// Totals are in hundred-thousandths of a degree, so 3850000 becomes 38.5.
			LatLng p = new LatLng((double) lat / 1E5,
					(double) lng / 1E5);
			poly.add(p);
		}
		return poly;
	}
}
