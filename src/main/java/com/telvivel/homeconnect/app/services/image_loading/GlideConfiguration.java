/*
 * A Glide module that makes ARGB_8888 the default decode format. It sizes the memory cache and the
 * bitmap pool at 1.2 times the values Glide's MemorySizeCalculator picks for the device. It
 * registers no components.
 */
package com.telvivel.homeconnect.app.services.image_loading;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.RequestOptions;

public class GlideConfiguration implements GlideModule {
	private static final TagLogger logger = LoggerKt.getLoggerForClass(GlideConfiguration.class);

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		RequestOptions requestOptions = new RequestOptions();
		requestOptions.format(DecodeFormat.PREFER_ARGB_8888);
		builder.setDefaultRequestOptions(requestOptions);

		// The calculator derives its defaults from the device's memory and screen.
		MemorySizeCalculator memorySizeCalculator = new MemorySizeCalculator.Builder(context).build();
		int defaultMemoryCacheSize = memorySizeCalculator.getMemoryCacheSize();
		int defaultBitmapPoolSize = memorySizeCalculator.getBitmapPoolSize();

		logger.verbose("defaultMemoryCacheSize is {} and defaultBitmapPoolSize is {}", defaultMemoryCacheSize, defaultBitmapPoolSize);

		// For example, a default of 20,000,000 bytes becomes 24,000,000; the cast drops any
		// fraction.
		int customMemoryCacheSize = (int) (1.2 * defaultMemoryCacheSize);
		int customBitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);

		logger.verbose("customMemoryCacheSize is {} and customBitmapPoolSize is {}", customMemoryCacheSize, customBitmapPoolSize);

		// The resource cache and the bitmap pool are both LRU and are bounded in bytes by these
		// sizes.
		builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
		builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));
	}

	/**
	 * Left empty, so no custom loaders or decoders are added.
	 */
	@Override
	public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
	}
}
