/*
 * Routes every image setter through RoundedDrawable wrapping, then pushes scale type, border
 * width, corner radius, border colour and the oval flag into the wrapper, recursing into
 * LayerDrawable layers. The requested scale type is kept here and given to the drawable, while the
 * superclass gets FIT_XY for every type except MATRIX. The background gets the same treatment only
 * when mutateBackground is true.
 */
package net.cyrabex.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import net.cyrabex.android.R;

/**
 * ImageView that applies scale type, border, corner radius and oval settings
 * to its image and, optionally, its background drawable.
 */
public class RoundedImageView extends ImageView {

	/**
	 * The order must match the attribute's integer values: 3 selects FIT_CENTER, and a value above
	 * 7 would index past the end.
	 */
	private static final ScaleType[] SCALE_TYPES = {ScaleType.MATRIX,
			ScaleType.FIT_XY, ScaleType.FIT_START, ScaleType.FIT_CENTER,
			ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP,
			ScaleType.CENTER_INSIDE};

	private float borderWidth = 0;
	private float cornerRadius = 0;
	private Drawable backgroundDrawable;
	private ColorStateList borderColor = ColorStateList
			.valueOf(Color.BLACK);
	private Drawable imageDrawable;
	private ScaleType scaleType;
	private boolean oval = false;
	private boolean mutateBackground = false;
	private int imageResource;

	public RoundedImageView(final Context context) {
		super(context);
	}

	public RoundedImageView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);

		// The one-argument constructor skips this block, so border width and radius stay 0 and the
		// colour stays black.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundedImageView, defStyle, 0);

		final int index = typedArray.getInt(0, -1);
		if (index >= 0) {
			setScaleType(SCALE_TYPES[index]);
		} else {
			// default scaletype to FIT_CENTER
			setScaleType(ScaleType.FIT_CENTER);
		}

		// A missing dimension yields -1, which is clamped to 0 below.
		borderWidth = typedArray.getDimensionPixelSize(1, -1);
		cornerRadius = typedArray.getDimensionPixelSize(2, -1);

		if (borderWidth < 0) {
			borderWidth = 0;
		}

		if (cornerRadius < 0) {
			cornerRadius = 0;
		}

		borderColor = typedArray.getColorStateList(3);
		if (borderColor == null) {
			borderColor = ColorStateList
					.valueOf(Color.BLACK);
		}

		mutateBackground = typedArray.getBoolean(4, false);
		oval = typedArray.getBoolean(5, false);

		// Re-applies attributes to any image drawable set earlier, such as one from the superclass
		// constructor, while these fields still held their defaults.
		updateImageDrawable();
		// Wraps the background in a RoundedDrawable, but only when mutateBackground is set.
		setBackgroundDrawable(backgroundDrawable);

		typedArray.recycle();
	}

	private Drawable loadResourceDrawable() {
		Drawable drawable = null;
		Resources resources = getResources();
		if (resources != null) {
			if (imageResource != 0) {
				try {
					drawable = resources.getDrawable(imageResource);
				} catch (Exception e) {
					Log.w("RoundedImageView",
							"Unable to find resource: " + imageResource, e);
					// Clearing the id lets a later setImageResource with the same id try again
					// instead of being skipped.
					imageResource = 0;
				}
			}
			drawable = RoundedDrawable.fromDrawable(drawable);
		}
		return drawable;
	}

	private void applyDrawableAttrs(final Drawable drawable) {
		if (drawable == null) {
			return;
		}
		// The setters are chained; drawables that are neither RoundedDrawable nor LayerDrawable
		// are left unchanged.
		if (drawable instanceof RoundedDrawable) {
			((RoundedDrawable) drawable).setScaleType(scaleType).setBorderWidth(borderWidth)
					.setCornerRadius(cornerRadius).setBorderColor(borderColor)
					.setOval(oval);
		} else if (drawable instanceof LayerDrawable) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			final int layers = layerDrawable.getNumberOfLayers();
			for (int i = 0; i < layers; i++) {
				applyDrawableAttrs(layerDrawable.getDrawable(i));
			}
		}
	}

	private void updateBackground(final boolean repeatSelf) {
		if (mutateBackground) {
			// With true, a newly given background is wrapped first; with false, as setScaleType
			// passes, attributes are only re-applied to the existing wrapper.
			if (repeatSelf) {
				backgroundDrawable = RoundedDrawable.fromDrawable(backgroundDrawable);
			}
			applyDrawableAttrs(backgroundDrawable);
		}
	}

	private void updateImageDrawable() {
		applyDrawableAttrs(imageDrawable);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Repaints after every drawable-state change, such as pressed or focused.
		invalidate();
	}

	@Override
	public ScaleType getScaleType() {
		return scaleType;
	}

	@Override
	public void setBackground(final Drawable background) {
		// Forwarding this makes both background setters share the wrapping in
		// setBackgroundDrawable.
		setBackgroundDrawable(background);
	}

	@Override
	@Deprecated
	public void setBackgroundDrawable(final Drawable background) {
		backgroundDrawable = background;
		updateBackground(true);
		super.setBackgroundDrawable(backgroundDrawable);
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		assert scaleType != null;

		if (this.scaleType != scaleType) {
			this.scaleType = scaleType;

			switch (scaleType) {
				case CENTER :
				case CENTER_CROP :
				case CENTER_INSIDE :
				case FIT_CENTER :
				case FIT_START :
				case FIT_END :
				case FIT_XY :
					// The superclass stretches the drawable to the view bounds, while the
					// requested type, such as CENTER_CROP, stays in scaleType and reaches the
					// drawable through updateImageDrawable.
					super.setScaleType(ScaleType.FIT_XY);
					break;
				default :
					super.setScaleType(scaleType);
					break;
			}

			updateImageDrawable();
			updateBackground(false);
			invalidate();
		}
	}

	@Override
	public void setImageBitmap(final Bitmap bm) {
		// Resetting the id means a later setImageResource with the previous id is not skipped as
		// unchanged.
		imageResource = 0;
		imageDrawable = RoundedDrawable.fromBitmap(bm);
		updateImageDrawable();
		super.setImageDrawable(imageDrawable);
	}

	@Override
	public void setImageDrawable(final Drawable drawable) {
		imageResource = 0;
		imageDrawable = RoundedDrawable.fromDrawable(drawable);
		updateImageDrawable();
		super.setImageDrawable(imageDrawable);
	}

	@Override
	public void setImageResource(final int resId) {
		// Setting the same id twice does nothing, so a repeated call neither reloads nor re-wraps.
		if (imageResource != resId) {
			imageResource = resId;
			imageDrawable = loadResourceDrawable();
			updateImageDrawable();
			super.setImageDrawable(imageDrawable);
		}
	}

	@Override
	public void setImageURI(final Uri uri) {
		super.setImageURI(uri);
		// The superclass decodes the URI first; its resulting drawable is then re-wrapped and
		// styled like any other image.
		setImageDrawable(getDrawable());
	}
}
