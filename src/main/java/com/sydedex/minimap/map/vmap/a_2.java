/*
 * Converts between latitude/longitude, pixel coordinates, tile indices and quadkey strings.
 * Decoding and encoding quadkeys are inverses for keys made of digits 0-3 whose length equals the
 * zoom.
 */
package com.sydedex.minimap.map.vmap;

import android.graphics.Point;

import com.amap.mapapi.map.bh;

public final class a_2 {
	private static double a(double x, double lowerLimit, double upperLimit) {
		return Math.min(Math.max(x, lowerLimit), upperLimit);
	}

	// Projects latitude/longitude onto Web Mercator coordinates, clamped to the valid range
	public static bh a(double lat, double lng) {
		
		bh result = new bh();
		
		// Clamping keeps sin(radLat) away from plus or minus 1, so the log stays finite.
		lat = a(lat, -85.0511287798, 85.0511287798);
		lng = a(lng, -180.0, 180.0);
		
		double radLat = (lat * Math.PI / 180.0);
		double radLng = (lng * Math.PI / 180.0);
		
		double xmeters = 6.378137E06 * radLng;
		// Half the x factor times this log equals the x factor times ln(tan(pi/4 + lat/2)), the
		// Mercator y.
		double ymeters = 3.189068E06 * Math.log((1.0 + Math.sin(radLat)) / (1.0 - Math.sin(radLat)));
		
		double xpixels = (xmeters + 2.0037508342789244E07) / 0.14929107086948487;
		double ypixels = (2.0037508342789244E07 - ymeters) / 0.14929107086948487;
		// Adding 0.5 before the int cast rounds to the nearest pixel; at lat 0, lng 0 both axes
		// get the same value.
		xpixels = a(xpixels + 0.5, 0.0, 2.68435455E08);
		ypixels = a(ypixels + 0.5, 0.0, 2.68435455E08);
		
		result.a = (int)xpixels;
		result.b = (int)ypixels;
		
		return result;
		
	}

	public static bh a(int px, int py) {
		
		bh result = new bh();
		
		// Integer division by 256: pixel 600 gives tile 2, and negative values truncate toward
		// zero.
		result.a = px / 256;
		result.b = py / 256;
		
		return result;
		
	}

	public static bh a(String quadKey) {
		
		int len = quadKey.length();
		
		int tilex = 0, tiley = 0;
		// The first character sets the highest bit; e.g. "213" gives x 3 and y 5. Characters other
		// than 0-3 add nothing, and an empty key gives 0, 0.
		for (int i = 1; i <= len; i++) {
			int shift = (1 << (len - i));
			char ch = quadKey.charAt(i - 1);
			switch (ch) {
				case '0':
					break;
				case '1':
					tilex |= shift;
					break;
				case '2':
					tiley |= shift;
					break;
				case '3':
					tilex |= shift;
					tiley |= shift;
					break;
			}
		}
		
		bh result = new bh();
		
		result.a = tilex;
		result.b = tiley;
		
		return result;
		
	}

	public static String a(int tileX, int tileY, int zoom) {
		
		long tx = tileX;
		long ty = tileY;
		int tileZoom = zoom;
		StringBuffer quadKey = new StringBuffer();
		
		// Walks the bits from zoom-1 down to 0; tile 3, 5 at zoom 3 gives "213", and a zoom of 0
		// or less gives an empty string.
		for (int i = tileZoom; i > 0; i--) {
			long mask = (1 << (i - 1));
			int digit = 0;
			if ((tx & mask) != 0) {
				digit = 1;
			}
			if ((ty & mask) != 0) {
				digit += 2;
			}
			quadKey.append(digit);
		}
		return quadKey.toString();
	}
	
	/**
	 * Same decoding as the string overload above, returned as an android Point.
	 */
	public static Point b(String quadKey) {
		int len = quadKey.length();
		
		int x = 0, y = 0;
		for (int i = 1; i <= len; i++) {
			int bits = (1 << (len - i));
			char c = quadKey.charAt(i - 1);
			switch (c) {
				case '0':
					break;
				case '1':
					x |= bits;
					break;
				case '2':
					y |= bits;
					break;
				case '3':
					x |= bits;
					y |= bits;
					break;
			}
		}
		Point point = new Point();
		point.x = x;
		point.y = y;
		return point;
	}
}
