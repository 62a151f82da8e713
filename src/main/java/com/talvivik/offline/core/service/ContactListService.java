/*
 * Rebuilds the shared friend list from contacts saved in shared preferences. Each intent resets
 * contactList and queues one job on the service's single worker thread. The job deduplicates the
 * saved contacts and keeps only numbers present in the device address book. It sorts numbers not
 * seen before into favourites and others, records each in Util.secondContactMap, and refills
 * Util.ContactList with others first, then favourites. It then shows new-contact notifications and
 * logs the friend list when it is not empty.
 */
package com.talvivik.offline.core.service;

import android.app.IntentService;
import android.content.Intent;

import com.talvivik.offline.model.ContactData;
import com.talvivik.offline.notification.NewContactsNotifier;
import com.talvivik.offline.utils.ALogger;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactListService extends IntentService {
    /**
     * contactList is replaced on each run. fContactList and nContactList collect only numbers
     * first seen in the current run.
     */
    ArrayList<ContactData> contactList, fContactList, nContactList;
    public static final String NOTIFICATION = "com.talvivik.offline.core.service.contactreceiver";
    public static final String RESULT = "result";
    /**
     * onHandleIntent returns right after queueing, and onDestroy calls shutdown. shutdown still
     * lets already queued jobs run to the end.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Lives as long as this service instance, so a number handled on an earlier run is skipped on
     * later runs.
     */
    private HashMap<String, ContactData> contactMap = new HashMap<>();

    public ContactListService(String name) {
        super(name);

    }

    public ContactListService() {
        super(ContactListService.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        executorService.shutdown();
        super.onDestroy();
    }

    final void GetBackgroundContactlist() {
        try {

            fContactList = new ArrayList<>();
            nContactList = new ArrayList<>();
            // Needs contactList to be non-null; onHandleIntent sets it just before queueing this
            // job.
            contactList.clear();
            contactList = Util.getContactFromSharedPreferences();
            contactList = Util.removeDuplicates(contactList);

            Log.e("ContactList ", "Size Util" + contactList.size() + " Util.ContactList " + Util.ContactList.size());
            for (int i = 0; i < contactList.size(); i++) {
                Log.e("ContactList ", "Size Util" + contactList.get(i).getMobileNumber());
                // Numbers not stored in the device's address book are left out entirely.
                if (Util.contactExists(getApplicationContext(), contactList.get(i).getMobileNumber())) {

                    // Keying by mobile number admits each number only once, even if
                    // removeDuplicates leaves repeats.
                    if (!contactMap.containsKey(contactList.get(i).getMobileNumber())) {
                        contactMap.put(contactList.get(i).getMobileNumber(), contactList.get(i));
                        if (Util.contactFavorites(getApplicationContext(), contactList.get(i).getMobileNumber())) {
                            Log.e("fContactList ", contactList.get(i).getMobileNumber());

                            fContactList.add(contactList.get(i));
                        } else {
                            Log.e("nContactList ", contactList.get(i).getMobileNumber());
                            nContactList.add(contactList.get(i));
                        }
                        Util.secondContactMap.put(contactList.get(i).getMobileNumber(), contactList.get(i));
                    }
                    Log.e("ContactList ", "Size Util" + Util.ContactList.size());

                } else {
                    Log.e("AddressBook ", "Number Not Saved In Contact");
                }
            }
            // Util.ContactList is replaced only when this run found new numbers. If every number
            // was already in contactMap, the old list stays as it was.
            if (nContactList.size() > 0 || fContactList.size() > 0) {
                Util.ContactList.clear();
                if (nContactList.size() > 0) {
                    Util.ContactList.addAll(nContactList);
                }
                if (fContactList.size() > 0) {
                    Util.ContactList.addAll(fContactList);
                }
            }

            // Runs whether or not the list changed.
            NewContactsNotifier.getInstance(getApplicationContext()).showNewContacts();

            if (Util.getFriendsCount() > 0) {
                ALogger.friend(Util.getFriendJson());
            }


        } catch (Exception ex) {
            // Any exception ends the run at that point and is only printed.
            ex.printStackTrace();
        }


    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Reset here so the job's first clear() call has a list to work on.
        contactList = new ArrayList<>();

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                GetBackgroundContactlist();
            }
        });
    }
}
