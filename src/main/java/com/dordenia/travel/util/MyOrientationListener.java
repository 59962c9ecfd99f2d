/*
 * Wraps the orientation sensor. start registers for updates at UI rate and stop unregisters.
 * onSensorChanged hands the heading to the one listener set by setOnOrientationListener, but only
 * when it has moved more than one degree from the last value passed on.
 */
package com.dordenia.travel.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells the compass heading when it turns by more than a degree.
 */
public class MyOrientationListener implements SensorEventListener {

	private SensorManager mSensorManager;

	private OnOrientationListener mOnOrientationListener;

	/**
	 * Heading last passed on; it starts at 0 and each new reading is compared with it.
	 */
	private float lastX;

	public MyOrientationListener(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void setOnOrientationListener(OnOrientationListener listener) {
		mOnOrientationListener = listener;
	}

	/**
	 * setOnOrientationListener has to be called before this, because every reading that passes the
	 * check calls the listener directly.
	 */
	public void start() {
		mSensorManager.registerListener(this,
				mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
				SensorManager.SENSOR_DELAY_UI);
	}

	public void stop() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		// Example: with lastX at 10, a reading of 10.8 is dropped, while 11.5 is passed on and
		// becomes the new lastX.
		if (Math.abs(x - lastX) > 1.0) {
			lastX = x;
			mOnOrientationListener.onOrientationChanged(x);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnOrientationListener {
		void onOrientationChanged(float x);
	}
}
