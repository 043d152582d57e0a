/*
 * Opens the workspace on the training zone and drives its navigation drawer by clicking the
 * drawer's own item views. After each tap it checks which fragment fills the container. The tests
 * advance the main looper past the drawer's closing time before checking. The second test
 * interrupts that wait with a stop and restart, or with a destroy, to see how the pending switch
 * comes out.
 */
package com.melnevia.trainchain;

import android.os.Bundle;
import android.support.design.internal.NavigationMenuItemView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.melnevia.trainchain.UI.Activity.MainWorkSpace;
import com.melnevia.trainchain.UI.Fragments.AccountDataFragment;
import com.melnevia.trainchain.UI.Fragments.ChartFragment;
import com.melnevia.trainchain.UI.Fragments.SettingsFragment;
import com.melnevia.trainchain.UI.Fragments.SupportFramgent;
import com.melnevia.trainchain.UI.Fragments.TrainProgramsFragment;
import com.melnevia.trainchain.UI.Fragments.TraininigZoneFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: the drawer leads to every section, and Back returns to the training zone first (a screen tall enough to show all drawer items). */
@Config(qualifiers = "w360dp-h740dp")
public class NavigationTest extends AppTest {

    /**
     * Set by each test before any helper is used.
     */
    private MainWorkSpace main;

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.containerForMainWorkSpace);
    }

    /**
     * Depth-first search of the view tree for the menu item view with the matching item id. It
     * returns null when there is none, and tap would then throw on the click.
     */
    private static View itemView(View view, int itemId) {
        if (view instanceof NavigationMenuItemView && ((NavigationMenuItemView) view).getItemData().getItemId() == itemId) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = itemView(((ViewGroup) view).getChildAt(i), itemId);
            if (found != null) return found;
        }
        return null;
    }

    /** Opens the drawer and taps the item. */
    private NavigationView tap(int itemId) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation so the item views are attached at once.
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView navigation = main.findViewById(R.id.nav_view);
        itemView(navigation, itemId).performClick();
        return navigation;
    }

    /** Taps the drawer item and waits the 350 ms the drawer takes to close. */
    private Fragment select(int itemId) {
        NavigationView navigation = tap(itemId);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(350));
        idle();
        // The clicked item becomes the checked one in the menu.
        assertTrue(navigation.getMenu().findItem(itemId).isChecked());
        return shown();
    }

    @Test
    public void drawerReachesEverySectionAndBackGoesThroughTheZone() {
        main = Robolectric.buildActivity(MainWorkSpace.class).setup().get();
        idle();
        Fragment zone = shown();
        assertTrue(zone instanceof TraininigZoneFragment);

        assertTrue(select(R.id.navigationAnaliz) instanceof ChartFragment);
        assertTrue(select(R.id.navigationSaveProg) instanceof TrainProgramsFragment);
        assertTrue(select(R.id.navigationMyAccount) instanceof AccountDataFragment);
        assertTrue(select(R.id.navigationSetting) instanceof SettingsFragment);
        // Going back to the zone shows the very fragment made at start, not a new one.
        assertSame(zone, select(R.id.navigationTrainZone));
        assertTrue(select(R.id.navigationSupport) instanceof SupportFramgent);

        // Back first closes an open drawer, then returns to the zone, then leaves
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // Each frame moves the clock on and calls computeScroll, which steps the drawer's slide;
        // 30 frames of 20 ms cover 600 ms.
        for (int frame = 0; frame < 30; frame++) {     // the closing slide, frame by frame
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first Back only closed the drawer, and the section is unchanged.
        assertTrue(shown() instanceof SupportFramgent);
        main.onBackPressed();
        idle();
        assertSame(zone, shown());
        // The second Back swaps back to the zone and keeps the activity open.
        assertFalse(main.isFinishing());
    }

    @Test
    public void aSectionPickedJustBeforeLeavingIsShownOnReturnOrDroppedWithTheScreen() {
        ActivityController<MainWorkSpace> screen = Robolectric.buildActivity(MainWorkSpace.class).setup();
        main = screen.get();
        idle();
        tap(R.id.navigationAnaliz);
        // The screen saves its state and stops before the tap's delay has passed; the delay then
        // runs out while the screen is stopped.
        screen.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(350));
        screen.start().resume();
        idle();
        // After the restart, the chart picked just before leaving is in the container.
        assertTrue(shown() instanceof ChartFragment);

        tap(R.id.navigationSupport);
        // Destroyed before the delay passes; the test only checks that the activity ends destroyed
        // and that running the pending work afterwards throws nothing.
        screen.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(350));
        assertTrue(main.isDestroyed());
    }
}
