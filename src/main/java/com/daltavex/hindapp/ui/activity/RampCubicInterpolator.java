/*
 * Maps animation progress t to a speed curve: a line from 0.1 at t=0 up to 1.0 at t=0.6, then a
 * curve that dips to 0.9 at t=0.8 and returns to 1.0 at t=1.
 */
package com.daltavex.hindapp.ui.activity;

import android.view.animation.Interpolator;

public class RampCubicInterpolator implements Interpolator {

	private float cubicScale(float t, float c) {
		return t * t * c;
	}

	@Override
	public float getInterpolation(float t) {
		if (t <= 0.6) {
			return 1.5f * t + 0.1f;
		} else if (t <= 1) {
			return cubicScale(t - 0.8f, 2.5f) + 0.9f;
		}
		return 0;
	}
}
