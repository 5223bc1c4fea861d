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

/**
 * Each method here calls a platform API that exists only from a certain Android release, so
 * callers must check Build.VERSION.SDK_INT before calling it.
 */
public final class Trace$$ExternalSyntheticApiModelOutline0 {


    // Intentionally empty.
    public static void m$1() {
    }


    public static Notification.DecoratedMediaCustomViewStyle m() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }

    // Intentionally empty.
    public static void m_3() {
    }


    /**
     * ResourcesLoader exists only from API 30.
     */
    public static ResourcesLoader m_2() {
        return new ResourcesLoader();
    }


    /**
     * RemoteUserInfo exists only from API 28.
     */
    public static MediaSessionManager.RemoteUserInfo m(String str, int i, int i2) {
        return new MediaSessionManager.RemoteUserInfo(str, i, i2);
    }


    /**
     * saveAttributeDataForStyleable exists only from API 29.
     */
    public static void m(ViewPager2 viewPager, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i, int i2) {
        viewPager.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, i, i2);
    }


    public static void m(AppBarLayout appBarLayout, boolean z) {
        appBarLayout.setKeyboardNavigationCluster(z);
    }


    /**
     * The credentials Action class exists only from API 34.
     */
    public static Action m(Slice slice) {
        return new Action(slice);
    }


    /**
     * Outline shadow colors can be set only from API 28.
     */
    public static void m(BottomAppBar bottomAppBar, int i) {
        bottomAppBar.setOutlineAmbientShadowColor(i);
    }


    /**
     * DelegateLastClassLoader exists only from API 27; it looks up classes in the given path
     * before asking the parent loader.
     */
    public static DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }


    public static void m$1(BottomAppBar bottomAppBar, int i) {
        bottomAppBar.setOutlineSpotShadowColor(i);
    }
}
