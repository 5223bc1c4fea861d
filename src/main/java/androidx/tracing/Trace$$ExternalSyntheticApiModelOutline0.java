/*
 * Static helpers that wrap single constructor or method calls on Android platform, Material and
 * ViewPager2 types and return any result directly, while two methods have empty bodies. They keep
 * no state, so they can be called in any order, and add no argument checks of their own.
 */
package androidx.tracing;

import android.app.Notification;
import android.app.slice.Slice;
import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.loader.ResourcesLoader;
import android.media.session.MediaSessionManager;
import android.service.credentials.Action;
import android.util.AttributeSet;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;

import dalvik.system.DelegateLastClassLoader;

public final class Trace$$ExternalSyntheticApiModelOutline0 {


    // Intentionally empty.
    public static void m$1() {
    }


    /**
     * Returns a fresh style on every call; nothing is cached.
     */
    public static Notification.DecoratedMediaCustomViewStyle newDecoratedMediaCustomViewStyle() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }

    // Intentionally empty.
    public static void m_3() {
    }


    /**
     * Creates an empty loader each time; resource providers are added to it afterwards by the
     * caller.
     */
    public static ResourcesLoader newResourcesLoader() {
        return new ResourcesLoader();
    }


    /**
     * The three identity values pass through unchanged, without validation here.
     */
    public static MediaSessionManager.RemoteUserInfo newRemoteUserInfo(String packageName, int pid, int uid) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }


    /**
     * Forwards all six attribute arguments to the pager's own View method in the same order.
     */
    public static void saveAttributeDataForStyleable(ViewPager2 viewPager, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        viewPager.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, defStyleRes);
    }


    public static void setKeyboardNavigationCluster(AppBarLayout appBarLayout, boolean isCluster) {
        appBarLayout.setKeyboardNavigationCluster(isCluster);
    }


    /**
     * Builds the credential action from the given slice.
     */
    public static Action newAction(Slice slice) {
        return new Action(slice);
    }


    public static void setOutlineAmbientShadowColor(BottomAppBar bottomAppBar, int color) {
        bottomAppBar.setOutlineAmbientShadowColor(color);
    }


    /**
     * The new loader searches its own dexPath before delegating to parent.
     */
    public static DelegateLastClassLoader newDelegateLastClassLoader(String dexPath, ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }


    /**
     * Sets the spot shadow colour, the counterpart of the ambient colour set above.
     */
    public static void setOutlineSpotShadowColor(BottomAppBar bottomAppBar, int color) {
        bottomAppBar.setOutlineSpotShadowColor(color);
    }
}
