/*
 * Checks PreferenceStore over the key-value SQLite file "root_db". Settings and equipment levels
 * written through their singletons must read back in a new store and new singletons. put with an
 * existing key replaces the value, null or remove deletes it, and a stored value that cannot be
 * read back counts as absent. The raw table is also opened directly to count rows and to insert a
 * broken value. tearDown puts the original store instance back and restores the difficulty and
 * voice saved in setUp.
 */
package com.pridatra.tankwar.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pridatra.tankwar.MyApp;
import com.pridatra.tankwar.equip.EquipLevels;
import com.pridatra.tankwar.screensetting.SettingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreferenceStoreTest {
    private final PreferenceStore store = PreferenceStore.getInstance();
    private int level;
    private int voice;

    @Before
    public void setUp() {
        level = SettingManager.getInstance().getLevel();
        voice = SettingManager.getInstance().getVoice();
    }

    @After
    public void tearDown() {
        PreferenceStore.instance = store;
        SettingManager.getInstance().setLevel(level);
        SettingManager.getInstance().setVoice(voice);
    }

    @Test
    public void settingsAndEquipmentSurviveARestart() {
        SettingManager.getInstance().setLevel(3);
        SettingManager.getInstance().setVoice(2);
        EquipLevels.getInstance().setLevel(0, 1234);
        EquipLevels.getInstance().setLevel(6, 2);

        // A restart: a new store on the same database file, and the singletons built anew on it.
        PreferenceStore.instance = new PreferenceStore();
        // The constructors are called directly to get fresh instances that load from the new
        // store, instead of the cached singletons.
        SettingManager settings = ReflectionHelpers.callConstructor(SettingManager.class);
        EquipLevels equips = ReflectionHelpers.callConstructor(EquipLevels.class);
        assertEquals(3, settings.getLevel());
        // The enemy limit is expected to follow from the restored difficulty 3.
        assertEquals(32, settings.getEnemyLimit());
        assertEquals(2, settings.getVoice());
        assertEquals(1234, equips.getLevel(0));
        assertEquals(2, equips.getLevel(6));
    }

    @Test
    public void putReplacesAndNullOrRemoveDeletes() {
        store.put("key", "first");
        store.put("key", "second");
        // A second handle on the same file has to see the committed value.
        KeyValueDatabase reopened = new KeyValueDatabase("root_db");
        assertEquals("second", reopened.get("key"));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                MyApp.getInstance().getDatabasePath("root_db").getPath(), null, 0);
        try {
            // Only one row exists for the key, which shows that put replaces instead of appending.
            assertEquals(1, android.database.DatabaseUtils.queryNumEntries(
                    db, "trackview_rsm", "user_key = 'key'"));

            // Putting null deletes the entry, just as remove does below.
            store.put("key", null);
            assertNull(reopened.get("key"));
            store.put("key", 7);
            store.remove("key");
            assertNull(reopened.get("key"));
            assertNull(store.get(null));

            // A stored value that no longer reads back counts as absent.
            ContentValues row = new ContentValues();
            row.put("user_key", "broken");
            // Raw bytes that do not read back as a stored value make get return null rather than
            // fail.
            row.put("user_data", new byte[] { 1, 2, 3 });
            db.insert("trackview_rsm", null, row);
            assertNull(reopened.get("broken"));
        } finally {
            // The direct handle is closed even when an assertion fails.
            db.close();
        }
    }
}
