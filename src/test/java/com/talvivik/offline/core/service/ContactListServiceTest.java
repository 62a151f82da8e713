/*
 * Checks that ContactListService keeps only the saved contacts that the phone's contacts provider
 * still finds. PhoneContacts is registered under the ContactsContract authority and answers every
 * query with an _ID/STARRED cursor. That cursor has one row for a single number and no rows for
 * any other. The test saves two contacts with Util.addInJSONArray, calls onHandleIntent directly,
 * then polls the static Util.ContactList, which is cleared before and after each test.
 */
package com.talvivik.offline.core.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.model.ContactData;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The address book list is rebuilt from the saved contacts that are still in the phone's contacts
 * (a stand-in contacts provider that knows one number).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactListServiceTest {

    /** Stands in for the phone's contacts: PhoneLookup finds only 9811111111. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // An empty cursor is how a lookup reports no match.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.STARRED});
            // PhoneLookup URIs end with the number being looked up, so the last path segment is
            // what gets compared.
            if ("9811111111".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{1, 0});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        TalvivikApplication.appContext = RuntimeEnvironment.getApplication();
        // Registering under ContactsContract.AUTHORITY sends every contacts query in the test to
        // PhoneContacts.
        Robolectric.buildContentProvider(PhoneContacts.class).create(ContactsContract.AUTHORITY);
        Util.ContactList.clear();
    }

    @After
    public void tearDown() {
        Util.ContactList.clear();
    }

    @Test
    public void keepsOnlyContactsStillInThePhone() throws Exception {
        ArrayList<ContactData> met = new ArrayList<>();
        met.add(Util.getContactModel("9811111111", "Asha Rao", "u1"));
        met.add(Util.getContactModel("9822222222", "Tom Hale", "u2"));
        Util.addInJSONArray(met);

        ContactListService service = Robolectric.buildService(ContactListService.class).create().get();
        // Called directly rather than through startService; the list may still fill in later,
        // hence the poll below.
        service.onHandleIntent(new Intent());
        // Polls up to 100 times at 50 ms until the list has an entry.
        for (int i = 0; i < 100 && Util.ContactList.size() == 0; i++) {
            Thread.sleep(50);
        }
        // Only the first saved number is known to the provider, so exactly one contact survives.
        assertEquals(1, Util.ContactList.size());
        assertEquals("Asha Rao", Util.ContactList.get(0).getName());
    }
}
