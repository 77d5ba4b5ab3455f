/*
 * Live wallpaper service that creates a new WallpaperEngine, given this service, whenever the
 * system asks for an engine.
 */
package com.pritemex.valentinedaylib;

import android.service.wallpaper.WallpaperService;

public class WallpaperServiceBase extends WallpaperService {
    @Override
    public void onCreate() {
    	super.onCreate();
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
    	return new WallpaperEngine(this);
    }
}
