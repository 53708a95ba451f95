/*
 * Sets up the application process: logs startup, runs a bridge hook, initializes MultiDex, then
 * observes activity lifecycles.
 */
package com.unity3d.player.application;

import androidx.multidex.MultiDexApplication;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import io.voodoo.tools.LifecycleHandler;

public class CustomApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/unity3d/player/application/CustomApplication;->onCreate()V");
        // Runs before super.onCreate(), so this hook comes before MultiDex setup.
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        registerActivityLifecycleCallbacks(new LifecycleHandler());
    }
}
