/*
 * Posts a "Your Friends" notification listing the names in Util.ContactList when that list has
 * grown past the size last saved through UserService. The private constructor runs showNewContacts
 * once, so the first getInstance call may post; later checks need an explicit showNewContacts
 * call. The saved count is updated only after a post, and cancelNotification removes the
 * notification under id 2.
 */
package com.talvivik.offline.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.talvivik.offline.MoveItActivityOreo;
import com.talvivik.offline.R;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.model.ContactData;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;

public final class NewContactsNotifier {

    private static NewContactsNotifier instance;
    private int notificationId = 2;
    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    /**
     * DownloadCompleteNotifier uses the same channel id; here the channel is created with
     * vibration on.
     */
    private String channelId = "vidharbor-02";
    private String channelName = "VidharborNewUser";
    private int channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
    private Context context;
    private String contactText = "";
    private int contactCount = 0;
    private ArrayList<ContactData> newContacts;


    private NewContactsNotifier(Context context) {
        this.context = context;
        showNewContacts();
    }

    public static NewContactsNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new NewContactsNotifier(context);
        }
        return instance;
    }

    public void showNewContacts() {
        try {
            contactText = "";
            newContacts = new ArrayList<ContactData>();

            // The field now refers to Util.ContactList itself. A null list throws at the size log
            // below and ends in the catch block, so nothing is posted.
            newContacts = Util.ContactList;

            Log.e("ContactList ", "Size++ " + newContacts.size());

            if (UserService.retrieveContactCount("contactCount") != null) {
                // The count is stored as a string. A non-numeric value makes parseInt throw, and
                // the catch then posts nothing.
                contactCount = Integer.parseInt(UserService.retrieveContactCount("contactCount"));
                Log.e("contactCount  ", "..." + contactCount);
            } else {
                contactCount = 0;
                Log.e("contactCount  ", "..." + contactCount);
            }

            // A post happens only when the list has grown. With a saved count of 3 and 5 contacts,
            // it posts and saves 5; a second call with 5 contacts does nothing.
            if(contactCount < newContacts.size() && newContacts != null) {
                android.util.Log.d("New Co User ", "added");

                if(newContacts != null && newContacts.size() > 0) {
                    // Every name in the list is joined, not only those added since the saved
                    // count. Names A and B give "A, B " before the suffix is appended.
                    for (int i = 0; i < newContacts.size(); i++) {
                        if(i == (newContacts.size()-1))
                            contactText = contactText + newContacts.get(i).getName() + " ";
                        else
                            contactText = contactText + newContacts.get(i).getName() + ", ";
                    }
                }

                contactText = contactText + "and more joined Vidharbor Videos Offline\n- Welcome them\n- Meet them\n- Share movies offline";

                // The manager is set only on this path, so it stays null until a notification has
                // been posted. cancelNotification checks for that.
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                Intent notificationIntent = null;

                notificationIntent = new Intent(context, MoveItActivityOreo.class);

                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                notificationIntent.putExtra("NewUser", "AddressBook");
                int requestID = (int) System.currentTimeMillis();
                PendingIntent pendingIntent = PendingIntent.getActivity(context, requestID, notificationIntent, 0);

                BitmapFactory.decodeResource(context.getResources(), R.drawable.teesrimanzil_land);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel androidChannel = new NotificationChannel(channelId, channelName, channelImportance);
                    androidChannel.setSound(null, null);
                    androidChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(androidChannel);
                }

                builder = new NotificationCompat.Builder(context, channelId);
                builder.setContentTitle("Your Friends")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(contactText))
                        .setAutoCancel(true);

                notificationManager.notify(notificationId, builder.build());
                // The count is saved only after notify succeeds, so a failure while posting leaves
                // the old count and the next call tries again.
                UserService.saveContactCount("contactCount", String.valueOf(newContacts.size()));
            }
            else {
                android.util.Log.d("Co User ", "not added yet");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public void cancelNotification() {
        try {
            if(notificationManager != null)
                notificationManager.cancel(notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
