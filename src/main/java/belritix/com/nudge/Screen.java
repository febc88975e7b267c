/*
 * Gives a game activity one full-screen view and hooks that subclasses override. The started flag
 * is set when the view gets its size and gates the hooks, so Step, Draw and onTouch never run
 * before Start. onResume posts the frame runnable and onPause removes it. The accelerometer
 * listener follows the same pair once initialiseAccelerometer has found a sensor.
 */
package belritix.com.nudge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * An activity whose content is one full-screen view. Start() runs once the view has its size,
 * then a frame loop on the main thread calls Step() and redraws through Draw(canvas) until the
 * activity is paused. Touches go to onTouch, the back key to BackPressed.
 */
public class Screen extends Activity
{
	public Activity activity;
	public String BANNER_AD_UNIT_ID;
	/** The camera's vertical offset. */
	public int cameraY;
	/** Where an instance's x, y sit on it: 1, its top-left corner, is how this engine draws. */
	int origin=1;

	/**
	 * Frames are 16 ms apart, a little over 60 a second. postDelayed counts from the end of each
	 * frame, so the real rate is lower by the frame's own time.
	 */
	static final long FRAME_MILLIS=16;
	View view;
	boolean started;
	final Handler handler=new Handler(Looper.getMainLooper());
	/**
	 * The runnable reposts itself every time, even before started, so the loop runs from onResume
	 * until onPause removes it.
	 */
	final Runnable frame=new Runnable()
	{
		public void run()
		{
			if (started)
			{
				Step();
				// invalidate only schedules a redraw; Draw runs later, from onDraw.
				view.invalidate();
			}
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};
	SensorManager sensorManager;
	Sensor accelerometer;
	final SensorEventListener sensorListener=new SensorEventListener()
	{
		public void onSensorChanged(SensorEvent event)
		{
			// Only the x and y axes are passed on; z is dropped.
			onAccelerometer(new PointF(event.values[0], event.values[1]));
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy)
		{
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		activity=this;
		view=new View(this)
		{
			@Override
			protected void onSizeChanged(int w, int h, int oldw, int oldh)
			{
				// onSizeChanged runs again whenever the view's size changes, and Start is called
				// each time.
				started=true;
				Start();
			}

			@Override
			protected void onDraw(Canvas canvas)
			{
				if (started)
					Draw(canvas);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event)
			{
				if (started)
					onTouch(event.getX(), event.getY(), event);
				// Returning true even before started keeps the rest of each gesture coming: a view
				// that refuses ACTION_DOWN gets no MOVE or UP.
				return true;
			}
		};
		setContentView(view);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		handler.post(frame);
		// accelerometer stays null until initialiseAccelerometer runs, and also when the device
		// has no accelerometer.
		if (accelerometer!=null)
			sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		handler.removeCallbacks(frame);
		if (accelerometer!=null)
			sensorManager.unregisterListener(sensorListener);
	}

	@Override
	public void onBackPressed()
	{
		// super is not called, so back never finishes the activity unless BackPressed calls Exit.
		BackPressed();
	}

	public void Start()
	{
	}

	public void Step()
	{
	}

	public void Draw(Canvas canvas)
	{
	}

	public void onTouch(float x, float y, MotionEvent event)
	{
	}

	public void BackPressed()
	{
	}

	public void onAccelerometer(PointF point)
	{
	}

	public int ScreenWidth()
	{
		// Both sizes are 0 until the view has been laid out, so they are meaningful from Start on.
		return view.getWidth();
	}

	public int ScreenHeight()
	{
		return view.getHeight();
	}

	public int dpToPx(int dp)
	{
		// At xxhdpi the density is 3, so 10 dp gives 30 px.
		return Math.round(dp*getResources().getDisplayMetrics().density);
	}

	public void setOrigin(int origin)
	{
		this.origin=origin;
	}

	/** This build has no banner view, so the game's showBanner(false) leaves nothing to hide. */
	public void showBanner(boolean show)
	{
	}

	/**
	 * Call this before onResume, because only onResume registers the listener and it needs the
	 * sensor to be known by then.
	 */
	public void initialiseAccelerometer()
	{
		sensorManager=(SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer=sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	public void Exit()
	{
		finish();
	}
}
