package com.syrovio.networkchecker.presentation.main.theme_selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.StandIns;
import com.syrovio.networkchecker.data.internal.AppPreferences;
import com.syrovio.networkchecker.presentation.main.MainActivity;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Started directly: the Premium plan that opens it from the drawer stays out of reach. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSelectorTest {

    /**
     * The authority passed below is the application id followed by ".com.squareup.picasso", the
     * form Picasso's manifest declares for its provider.
     */
    @Before
    public void setUp() {
        // Android starts the provider that the manifest declares; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.syrovio.networkchecker.com.squareup.picasso");
    }

    @After
    public void tearDown() {
        StandIns.close();
    }

    @Test
    public void applyingAnotherThemeStoresItAndRestartsTheMainScreen() throws Exception {
        ThemeSelectorActivity activity = StandIns.launch(ThemeSelectorActivity.class);
        RecyclerView previews = activity.findViewById(R.id.rvThemeSelector);
        // The adapter holds exactly two theme previews.
        assertEquals(2, previews.getAdapter().getItemCount());
        // Dark starts selected, and the second test treats it as the current theme.
        assertTrue(activity.findViewById(R.id.darkThemeSelector).isSelected());

        activity.findViewById(R.id.lightThemeSelector).performClick();
        assertTrue(activity.findViewById(R.id.lightThemeSelector).isSelected());
        // Selection is exclusive: picking light clears dark.
        assertFalse(activity.findViewById(R.id.darkThemeSelector).isSelected());
        activity.findViewById(R.id.btnApplyTheme).performClick();

        AppPreferences preferences = new AppPreferences(PreferenceManager.getDefaultSharedPreferences(activity));
        // Applying light stores theme id 1.
        assertEquals(1, preferences.getThemeId());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The flag is tested by bit mask because other flags may be set too; for example, flags
        // 0x10008000 pass because FLAG_ACTIVITY_CLEAR_TASK is 0x8000.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void applyingTheSameThemeOnlyCloses() {
        ThemeSelectorActivity activity = StandIns.launch(ThemeSelectorActivity.class);
        activity.findViewById(R.id.darkThemeSelector).performClick();
        activity.findViewById(R.id.btnApplyTheme).performClick();
        assertTrue(activity.isFinishing());
        // Reapplying the current theme only finishes the activity; no intent is queued, so
        // getNextStartedActivity gives null.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
