/*
 * Application class: after Hilt injects its field it warms the layout config store, and it
 * supplies the Coil image loader with a 200 ms crossfade, a memory cache capped at a quarter of
 * available memory and a disk cache in the app cache dir.
 */
package com.jalnolia.totem

import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.jalnolia.totem.data.local.LayoutConfigDataStore
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class App : Hilt_App(), ImageLoaderFactory {

    @Inject lateinit var layoutConfigDataStore: LayoutConfigDataStore

    override fun onCreate() {
        super.onCreate()
        // Must follow super.onCreate(), where Hilt injects this lateinit field; an earlier call
        // would throw.
        layoutConfigDataStore.warmUp()
    }

    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this)
        .crossfade(200)
        .memoryCache { MemoryCache.Builder(this).maxSizePercent(0.25).build() }
        .diskCache {
            DiskCache.Builder()
                .directory(cacheDir.resolve("image_cache"))
                .maxSizePercent(0.02)
                .build()
        }
        .build()
}
