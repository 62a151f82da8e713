/*
 * Exercises Util's static helpers and ALogger under Robolectric: init, date parsing, contact
 * storage in shared preferences, the user-details string, playlist change detection, analytics
 * rows and some offline helpers. setUp nulls Util.sharedpreferences and calls init again before
 * each test, so every test starts from the statics that init sets. The playlist test expects no
 * playlist to be stored when it begins.
 */
package com.talvivik.offline.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Typeface;

import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.model.ChangeUiMovieListModel;
import com.talvivik.offline.model.ContactData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UtilTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        com.talvivik.offline.TalvivikApplication.appContext = app;
        // With the field nulled first, a non-null value after init, as the first test checks, must
        // come from this init call.
        Util.sharedpreferences = null;
        Util.init(app);
    }

    @Test
    public void initLoadsTheFontsAndSetsScreen() {
        assertNotNull(Util.applicationcontext);
        assertNotNull(Util.sharedpreferences);
        assertNotNull(Util.editor);
        // A loaded font is a different Typeface object from the default one.
        assertNotEquals(Typeface.DEFAULT, Util.fontSimplonBP_Regular);
        assertTrue(Util.screenwidth > 0 && Util.screenheight > 0 && Util.dp > 0);
    }

    @Test
    public void parsesDates() {
        // A "yyyy-MM-dd HH:mm:ss" string gives a positive millisecond count, while a string of
        // digits such as "1234" is read as that number.
        long ms = Util.getTimeStampLong("2001-01-01 01:01:01");
        assertTrue(ms > 0);
        assertEquals(0L, Util.dateStringtoLong("0"));
        assertEquals(1234L, Util.getTimeStampLong("1234"));
        assertTrue(Util.isLeftGreater("2020-01-02 00:00:00", "2020-01-01 23:59:59"));
        // The comparison is strict, so equal timestamps give false.
        assertFalse(Util.isLeftGreater("2020-01-01 00:00:00", "2020-01-01 00:00:00"));
        assertEquals(Util.getCurrentTimeStamp().length(), "yyyy-MM-dd HH:mm:ss".length());
    }

    @Test
    public void contactsAreStoredAsJsonAndMergedByNumber() {
        ArrayList<ContactData> list = new ArrayList<>();
        list.add(Util.getContactModel("111", "Ann", "a"));
        list.add(Util.getContactModel("222", "Bob", "b"));
        Util.addInJSONArray(list);
        // Saves number 111 again with a new name. The store still holds two contacts, so entries
        // are merged by number, and the updated Ann Lee ends up at index 1, after Bob.
        Util.addInJSONArray(new ArrayList<>(Arrays.asList(Util.getContactModel("111", "Ann Lee", "a"))));
        ArrayList<ContactData> stored = Util.getContactFromSharedPreferences();
        assertEquals(2, stored.size());
        assertEquals("Ann Lee", stored.get(1).getName());
        assertTrue(Util.getContactsForSending().contains("222"));
        // The same contact given twice comes back once.
        assertEquals(1, Util.removeDuplicates(new ArrayList<>(Arrays.asList(list.get(0), list.get(0)))).size());
    }

    @Test
    public void userDetailsHaveNineFields() {
        UserService.saveString(UserService.USERNAME, "Ann");
        UserService.saveString(UserService.USERLASTNAME, "Lee");
        UserService.saveString(UserService.USERMOBILENUMBER, "555");
        // The details split on UserService.SPLIT into nine fields: the name at 0, the ip at 2, the
        // mobile number at 3 and the last name at 6. Fields 1 and 4 must be integers, because
        // parseInt throws on anything else and fails the test.
        String[] fields = Util.getUserDetails("127.0.0.1").split(UserService.SPLIT);
        assertEquals(9, fields.length);
        assertEquals("Ann", fields[0]);
        Integer.parseInt(fields[1]);
        assertEquals("127.0.0.1", fields[2]);
        assertEquals("555", fields[3]);
        Integer.parseInt(fields[4]);
        assertEquals("Lee", fields[6]);
    }

    @Test
    public void playlistChangesAreReportedOnce() {
        // Runs before any save in this test, so it depends on a clean store.
        assertFalse(Util.isPlaylistExists());
        Util.savePlayListToJson("{\"Result\":[{\"media_list_id\":\"p1\",\"media_list_title\":\"Top\",\"media_ids\":[\"m1\",\"m2\"]}]}");
        assertTrue(Util.isPlaylistExists());
        // The first check reports p1 with all its ids as added. A second check with no save in
        // between reports nothing, so each change is reported once.
        List<ChangeUiMovieListModel> first = Util.checkForDataChange();
        assertEquals(1, first.size());
        assertEquals("Top", first.get(0).getPlayListName());
        assertEquals(Arrays.asList("m1", "m2"), first.get(0).getAddMediaIds());
        assertTrue(Util.checkForDataChange().isEmpty());
        Util.savePlayListToJson("{\"Result\":[{\"media_list_id\":\"p1\",\"media_list_title\":\"Top\",\"media_ids\":[\"m2\",\"m3\"]}]}");
        // Going from m1,m2 to m2,m3 reports m3 as added and m1 as removed; m2 is unchanged and
        // appears in neither list.
        List<ChangeUiMovieListModel> second = Util.checkForDataChange();
        assertEquals(Arrays.asList("m3"), second.get(0).getAddMediaIds());
        assertEquals(Arrays.asList("m1"), second.get(0).getRemoveMediaIds());
    }

    @Test
    public void analyticsRowsGoToCsvLogStore() {
        // A field that contains a comma is written quoted in the CSV row, as the startsWith check
        // expects.
        ALogger.impression("m1", "Title, with comma", "90", "home", "play");
        String rows = com.talvivik.offline.storage.CsvLogStore.getInstance(RuntimeEnvironment.getApplication()).getTopics();
        assertNotNull(rows);
        assertTrue(rows.startsWith("impression,m1,\"Title, with comma\",90,home,play,"));
        ArrayList<String> common = ALogger.getCommon(null);
        assertTrue(common.size() >= 2);
        // The second-to-last common field has the length of a getCurrentTimeStamp value.
        assertEquals(Util.getCurrentTimeStamp().length(), common.get(common.size() - 2).length());
    }

    @Test
    public void helpersDoNotThrowOffline() {
        // With no peer network set up, these helpers are expected to report no peer and to run
        // without throwing.
        assertFalse(Util.checkWifiPeer());
        Util.checkIfConnectedWithPeer();
        assertFalse(Util.connectedWithPeer);
        assertNotNull(Util.setStripedBackGround(2f, 40, Color.BLACK, Color.GRAY));
        assertEquals(2, Util.convertToString(new Object[]{"a", "b"}).length);
        Util.showHideToast("hello", 0, "");
        Util.displaySpaceToast();
        assertFalse(Util.isAppIsInBackground(RuntimeEnvironment.getApplication()));
    }
}
