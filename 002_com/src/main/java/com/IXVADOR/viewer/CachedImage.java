/*
 * Holds one chart image with its size, optional raw bytes and a faded copy, and loads it lazily
 * from an ImageDefinition on the first getSize call. setImageDefinition must come before getSize
 * or LoadImage. LoadImage decodes base64 data or reads bytes by path, then starts preparing the
 * image through the chart with this object as observer. imageUpdate records an abort in
 * mCancelImage. getSize loops until width and height are known; after an abort it zeroes the size
 * and falls back to the definition's reserve image or marks the load failed.
 */
package com.IXVADOR.viewer;

import com.IXVADOR.viewer.api.IChart;
import com.IXVADOR.viewer.vlx.ImageDefinition;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

public class CachedImage implements ImageObserver
{

	private final IChart mChart;
	
	private int mWidth = -1;
	private int mHeight = -1;
	private boolean mImageLoadFailed = false;
	/**
	 * Volatile because imageUpdate may run on an image-loading thread while getSize loops on
	 * another thread reading it.
	 */
	private volatile boolean mCancelImage = false;
	private float mImageFadedLevel = 0;
	private Image mImage = null;
	private Image mImageFaded;
	private byte[] mImageBytes = null;
	private ImageDefinition mImageDefinition;

	protected CachedImage(final IChart chart)
	{
		mChart = chart;
	}

	public boolean imageUpdate(final Image img, final int infoflags, final int x, final int y, final int width, final int height)
	{
		if((infoflags & ABORT) == ABORT )
		{
			mCancelImage = true;
			return false;
		}
		else
		{
			// Returning true keeps updates coming until ALLBITS reports the image complete.
			return (infoflags & ALLBITS) != ALLBITS;
		}
	}

	public byte[] getImageBytes()
	{
		return mImageBytes;
	}

	public Image getImageFaded()
	{
		return mImageFaded;
	}

	public Image getImage()
	{
		return mImage;
	}

	public Dimension getSize()
	{
		if (mImage == null && !mImageLoadFailed)
		{
			LoadImage();
		}

		if (mImage != null)
		{
			// Image.getWidth and getHeight return -1 until the size is known, so this repeats
			// until both are set or an abort forces them to 0.
			while (mWidth == -1 || mHeight == -1)
			{
				if (mWidth == -1)
				{
					mWidth = mImage.getWidth(this);
				}

				if (mHeight == -1)
				{
					mHeight = mImage.getHeight(this);
				}

				if (mCancelImage)
				{
					mWidth = 0;
					mHeight = 0;
					mImage = null;
					attemptImageFallback();
				}
			}
		}

		return new Dimension(mWidth, mHeight);
	}

	public float getImageFadedLevel()
	{
		return mImageFadedLevel;
	}

	public void setImageFaded(final Image imageFaded)
	{
		mImageFaded = imageFaded;
	}

	public void setImageFadedLevel(final float imageFadedLevel)
	{
		mImageFadedLevel = imageFadedLevel;
	}

	protected void LoadImage()
	{
		if(mImageLoadFailed)
		{
			return;
		}
		else if(mImageDefinition.hasBase64Image())
		{
			final byte[] imBytes = Base64.decode(mImageDefinition.getBase64Image());
			mImage = Toolkit.getDefaultToolkit().createImage(imBytes);
			if(mImage == null)
			{
				attemptImageFallback();
				mChart.getEventManager().raiseEvent(EventManager.Event.WARNING, "Failed to create image from base64 encoded string");
			}

		}
		else if (mImageDefinition.hasPath())
		{
			final byte[] imBytes = FileLoadHelper.retrieveImageBytes(mChart, mImageDefinition.getPath());
			if (imBytes != null)
			{
				mImage = Toolkit.getDefaultToolkit().createImage(imBytes);
			}
			
			if (mImage == null)
			{
				attemptImageFallback();
			}
			else if (mImageDefinition.isCustomImage())
			{
				// Raw bytes are kept only for custom images loaded from a path.
				mImageBytes = imBytes;
			}
		}

		// Any dimension the definition leaves at -1 is later measured from the image by getSize.
		mWidth = mImageDefinition.getSize().width;
		mHeight = mImageDefinition.getSize().height;

		if (mImage != null)
		{
			mChart.prepareImage(mImage, this);
		}		
	}
	
	protected void setImageDefinition(final ImageDefinition imageDefinition)
	{
		mImageDefinition = imageDefinition;
	}
	
	private void attemptImageFallback()
	{
		if (mImageDefinition.isCustomImage())
		{
			if(mImageDefinition.hasReserveImage())
			{
				// The cache entry is removed under the key held before the reserve image
				// overwrites this definition, then a fresh entry is requested from the new
				// contents.
				mChart.getChartPanel().removeCachedImage(mImageDefinition.getCacheKey());
				mImageDefinition.getReserveImage().copyTo(mImageDefinition);
				mChart.getChartPanel().getCachedImage(mImageDefinition);
			}
			else
			{
				// Once set, LoadImage returns at once and getSize stops trying to load.
				mImageLoadFailed = true;
			}
		}
		else
		{
			mImageLoadFailed = true;
		}
	}

}
