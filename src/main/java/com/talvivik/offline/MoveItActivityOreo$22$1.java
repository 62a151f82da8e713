/*
 * Response handler for the "userdetails" GET that MoveItActivityOreo$22 issues. A failure is
 * forwarded to the activity's handler. A success splits the body into fields, stores the sender as
 * a contact and, once that works, cancels any pending senderDetailsRunnable posts so the lookup
 * stops.
 */
package com.talvivik.offline;

import com.talvivik.offline.core.service.HttpSimpleService;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;

final class MoveItActivityOreo$22$1 implements HttpSimpleService.HttpResponse
{
    final MoveItActivityOreo$22 owner;

    MoveItActivityOreo$22$1(final MoveItActivityOreo$22 owner) {
        this.owner = owner;
    }
    
    @Override
    public final void OnFail() {
        this.owner.activity.handler.post(new MoveItActivityOreo$22$1$1(this));
    }
    
    @Override
    public final void OnSuccess(final String s) {
        android.util.Log.e("getSenderDetails", " " + s);
        // A null body is ignored, and senderDetailsRunnable stays scheduled.
        if (s != null) {
            try {
                // Fields are cut at UserService.SPLIT, and each layout below is chosen only by how
                // many fields result.
                final String[] split = s.split(UserService.SPLIT);
                android.util.Log.e("getSenderDetails", " userdetails length " + split.length);
                // With seven or more fields, the name is field 0 plus field 6, the mobile is field
                // 3 (trimmed) and field 5 is the third value given to getContactModel.
                if (split.length >= 7) {
                    android.util.Log.e("getSenderDetails", "User F Name " + split[0]);
                    android.util.Log.e("getSenderDetails", "User L Name " + split[6]);
                    android.util.Log.e("getSenderDetails", "User Mobile " + split[3]);
                    final ArrayList list = new ArrayList();
                    list.add(Util.getContactModel(split[3].trim(), split[0] + " " + split[6], split[5]));
                    Util.addInJSONArray(list);
                    // Removing the pending senderDetailsRunnable posts only after the contact is
                    // stored means a malformed reply leaves the lookup scheduled.
                    this.owner.activity.handler.removeCallbacks(this.owner.activity.senderDetailsRunnable);
                    // A ninth field is passed on for a hardware-address comparison: a 9-field
                    // reply does so with field 8, while a 7- or 8-field reply skips it.
                    if (split.length > 8) {
                        com.talvivik.offline.utils.Log.e("Bluetoothsrcbl ", " getSenderDetails " + split[8]);
                        Util.CompareHardwareAddress(split[8]);
                    }
                }
                else if (split.length == 6) {
                    android.util.Log.e("getSenderDetails", "User F Name " + split[0]);
                    android.util.Log.e("getSenderDetails", "User Mobile " + split[3]);
                    final ArrayList list2 = new ArrayList();
                    list2.add(Util.getContactModel(split[3].trim(), split[0] + " ", split[5]));
                    Util.addInJSONArray(list2);
                    this.owner.activity.handler.removeCallbacks(this.owner.activity.senderDetailsRunnable);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
