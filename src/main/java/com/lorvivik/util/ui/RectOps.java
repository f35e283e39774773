/*
 * Integer area arithmetic on Rects. The intersection area is zero when two rects don't overlap. A
 * rect's unobstructed area is its part clipped to the container, minus the overlap with each
 * obstructor.
 */
package com.lorvivik.util.ui;

import android.graphics.Rect;

import java.util.List;

public class RectOps {
	public static long intersectArea(Rect r0, Rect r1) {
		long l = Math.max(r0.left, r1.left);
		long t = Math.max(r0.top, r1.top);
		long r = Math.min(r0.right, r1.right);
		long b = Math.min(r0.bottom, r1.bottom);

		long w = r-l;
		long h = b-t;

		return ((w < 0) || (h < 0)) ? 0 : (w*h);
	}

	public static long area(Rect r0) {
		return (r0.right-r0.left) * (r0.bottom-r0.top);
	}

	public static long unobstructedArea(Rect r, Rect container, List<Rect> obstructors) {
		Rect visible = new Rect(r);
		// Rect.intersect clips the copy in place and returns false when there is no overlap, so
		// the caller's rect is left unchanged.
		if (!visible.intersect(container)) return 0;
		long area = area(visible);
		for (Rect ob : obstructors) area -= intersectArea(visible, ob);
		return area;
	}

	public static long obstructedArea(Rect r, Rect container, List<Rect> obstructors) {
		long origArea = area(r);
		return origArea - unobstructedArea(r, container, obstructors);
	}
}
