package com.evnetra.htjy.android.activity.price;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Test shadow: as on a device, a chart's surface is created and sized once its view is laid out
 * (surfaceCreated, surfaceChanged), and it draws into a bitmap of the view's size, so the charts'
 * drawing and touch code runs.
 */
@Implements(SurfaceView.class)
public class DrawnSurfaceView extends ShadowSurfaceView {
	@RealObject
	SurfaceView view;
	private Bitmap bitmap;
	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			return bitmap == null ? null : new Canvas(bitmap);
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	protected void onAttachedToWindow() {
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				int w = view.getWidth(), h = view.getHeight();
				if (w > 0 && h > 0 && (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h)) {
					boolean created = bitmap != null;
					bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
					for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
						if (!created) {
							callback.surfaceCreated(holder);
						}
						callback.surfaceChanged(holder, PixelFormat.RGBA_8888, w, h);
					}
				}
			}
		});
	}
}
