/*
 * Maps an integer filter code to a newly built GPU image filter and records the last code asked
 * for. Codes 1 to 42 build the Magic style filters, which receive the Context. Codes 43 to 48
 * build basic GPUImage adjustment filters without a Context, and 49 builds MagicImageAdjustFilter.
 * Any other code yields null. The recorded code is static, so every caller and every instance
 * shares it.
 */
package com.ixnono.magicfilter.filter.factory;

import android.content.Context;

import com.ixnono.magicfilter.filter.advance.common.MagicAmaroFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicAntiqueFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicBeautyFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicBlackCatFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicBrannanFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicBrooklynFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicCalmFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicCoolFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicCrayonFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicEarlyBirdFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicEmeraldFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicEvergreenFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicFairytaleFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicFreudFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicHealthyFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicHefeFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicHudsonFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicInkwellFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicKevinFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicLatteFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicLomoFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicN1977Filter;
import com.ixnono.magicfilter.filter.advance.common.MagicNashvilleFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicNostalgiaFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicPixarFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicRiseFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicRomanceFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicSakuraFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicSierraFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicSketchFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicSkinWhitenFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicSunriseFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicSunsetFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicSutroFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicSweetsFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicTenderFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicToasterFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicValenciaFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicWaldenFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicWarmFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicWhiteCatFilter;
import com.ixnono.magicfilter.filter.advance.common.MagicXproIIFilter;
import com.ixnono.magicfilter.filter.advance.image.MagicImageAdjustFilter;
import com.ixnono.magicfilter.filter.base.gpuimage.GPUImageBrightnessFilter;
import com.ixnono.magicfilter.filter.base.gpuimage.GPUImageContrastFilter;
import com.ixnono.magicfilter.filter.base.gpuimage.GPUImageExposureFilter;
import com.ixnono.magicfilter.filter.base.gpuimage.GPUImageFilter;
import com.ixnono.magicfilter.filter.base.gpuimage.GPUImageHueFilter;
import com.ixnono.magicfilter.filter.base.gpuimage.GPUImageSaturationFilter;
import com.ixnono.magicfilter.filter.base.gpuimage.GPUImageSharpenFilter;

public class MagicFilterFactory {

	/**
	 * Code from the most recent getFilters call by any caller; it starts at 0, which maps to no
	 * filter.
	 */
	private static int mFilterType = 0;

	public MagicFilterFactory() {

	}

	/**
	 * Builds a new filter object on each call with no caching, so two calls with the same code
	 * return distinct instances. The context reaches only the Magic filters for codes 1 to 42;
	 * codes 43 to 49 ignore it.
	 */
	public static GPUImageFilter getFilters(int type, Context mContext) {
		// Stored before the switch, so an unmapped code is still recorded even though the method
		// then returns null.
		mFilterType = type;
		GPUImageFilter filter = null;
		switch (type) {
		// Codes 1 to 42 run in consecutive order, each mapped to one Magic filter constructed with
		// the caller's context.
		case 1:
			filter = new MagicFairytaleFilter(mContext);
			break;
		case 2:
			filter = new MagicSunriseFilter(mContext);
			break;
		case 3:
			filter = new MagicSunsetFilter(mContext);
			break;
		case 4:
			filter = new MagicWhiteCatFilter(mContext);
			break;
		case 5:
			filter = new MagicBlackCatFilter(mContext);
			break;
		case 6:
			filter = new MagicBeautyFilter(mContext);
			break;
		case 7:
			filter = new MagicSkinWhitenFilter(mContext);
			break;
		case 8:
			filter = new MagicHealthyFilter(mContext);
			break;
		case 9:
			filter = new MagicSweetsFilter(mContext);
			break;
		case 10:
			filter = new MagicRomanceFilter(mContext);
			break;
		case 11:
			filter = new MagicSakuraFilter(mContext);
			break;
		case 12:
			filter = new MagicWarmFilter(mContext);
			break;
		case 13:
			filter = new MagicAntiqueFilter(mContext);
			break;
		case 14:
			filter = new MagicNostalgiaFilter(mContext);
			break;
		case 15:
			filter = new MagicCalmFilter(mContext);
			break;
		case 16:
			filter = new MagicLatteFilter(mContext);
			break;
		case 17:
			filter = new MagicTenderFilter(mContext);
			break;
		case 18:
			filter = new MagicCoolFilter(mContext);
			break;
		case 19:
			filter = new MagicEmeraldFilter(mContext);
			break;
		case 20:
			filter = new MagicEvergreenFilter(mContext);
			break;
		case 21:
			filter = new MagicCrayonFilter(mContext);
			break;
		case 22:
			filter = new MagicSketchFilter(mContext);
			break;
		case 23:
			filter = new MagicAmaroFilter(mContext);
			break;
		case 24:
			filter = new MagicBrannanFilter(mContext);
			break;
		case 25:
			filter = new MagicBrooklynFilter(mContext);
			break;
		case 26:
			filter = new MagicEarlyBirdFilter(mContext);
			break;
		case 27:
			filter = new MagicFreudFilter(mContext);
			break;
		case 28:
			filter = new MagicHefeFilter(mContext);
			break;
		case 29:
			filter = new MagicHudsonFilter(mContext);
			break;
		case 30:
			filter = new MagicInkwellFilter(mContext);
			break;
		case 31:
			filter = new MagicKevinFilter(mContext);
			break;
		case 32:
			filter = new MagicLomoFilter(mContext);
			break;
		case 33:
			filter = new MagicN1977Filter(mContext);
			break;
		case 34:
			filter = new MagicNashvilleFilter(mContext);
			break;
		case 35:
			filter = new MagicPixarFilter(mContext);
			break;
		case 36:
			filter = new MagicRiseFilter(mContext);
			break;
		case 37:
			filter = new MagicSierraFilter(mContext);
			break;
		case 38:
			filter = new MagicSutroFilter(mContext);
			break;
		case 39:
			filter = new MagicToasterFilter(mContext);
			break;
		case 40:
			filter = new MagicValenciaFilter(mContext);
			break;
		case 41:
			filter = new MagicWaldenFilter(mContext);
			break;
		case 42:
			filter = new MagicXproIIFilter(mContext);
			break;
		// From 43 on, filters are built without a context. Codes 45 and 46 appear further down but
		// still map to exposure and hue, so every value from 43 to 49 is covered once.
		case 43:
			filter = new GPUImageContrastFilter();
			break;
		case 44:
			filter = new GPUImageBrightnessFilter();
			break;
		case 47:
			filter = new GPUImageSaturationFilter();
			break;
		case 48:
			filter = new GPUImageSharpenFilter();
			break;
		case 49:
			filter = new MagicImageAdjustFilter();
			break;

		case 46:
			filter = new GPUImageHueFilter();
			break;

		case 45:
			filter = new GPUImageExposureFilter();
			break;

		// Code 0, negative codes and codes above 49 leave filter null.
		default:
			break;
		}
		// Callers must handle a null result for unmapped codes.
		return filter;
	}

	/**
	 * Instance method reading static state: it returns the code from the latest getFilters call
	 * made anywhere, not one tied to this instance.
	 */
	public int getFilterType() {
		return mFilterType;
	}

}
