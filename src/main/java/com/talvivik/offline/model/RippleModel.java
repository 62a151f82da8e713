/*
 * Holds what is known about one nearby peer, which is reached by its IP address, and fills in the
 * peer's profile from a delimited text reply. UpdateData fetches that reply over HTTP, while
 * parseUserResponse and setResult parse a reply obtained elsewhere. Each splits the reply on
 * UserService.SPLIT, copies its fields into this object and adds one contact entry through
 * Util.addInJSONArray. The Update listener must be set before UpdateData or parseUserResponse
 * succeeds, because both call it after parsing. setListener both stores the listener and starts a
 * throttled fetch, and equality and hashing follow the peer's name once it is known.
 */
package com.talvivik.offline.model;

import android.os.Build;

import com.talvivik.offline.core.service.HttpSimpleService;
import com.talvivik.offline.core.service.HttpSimpleService.HttpResponse;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Util;

import java.util.ArrayList;

public class RippleModel {

    /**
     * Callback with no arguments held in peerListener; the methods here only store it and return
     * it.
     */
    public interface PeerDetails {
        void onPeerDetails();
    }

    /**
     * Told when the peer's details change: setListener passes the bssid, parseUserResponse passes
     * the IP, and UpdateData passes a fixed string.
     */
    public interface Update {
        void onUpdate(String ip);
    }

    /**
     * Set only by the four-argument constructor; it is public, so callers read it directly.
     */
    public boolean isConfigViaBluetooth = false;
    private String name;
    private String preSharedKey;
    private String bssid;
    private boolean added;
    private int drawable;
    private Update listener;
    /**
     * Address the peer is reached at; every successful parse also copies it into appositeIp.
     */
    String ip;
    private String mobileNumber;
    private String userName;
    private int appVersion;
    private String appositeIp;
    private boolean selected;
    private String id;
    private String macid;
    private String authentication;
    private String appositeDeviceId;
    private PeerDetails peerListener;
    /**
     * Set by destroy and read by setListener and setListener2 to suppress onFailcall once the
     * model is destroyed; nothing here clears it.
     */
    private boolean stopflag = false;

    /**
     * Time in milliseconds at which UpdateData last started a request; it starts at zero, so the
     * first call always goes through.
     */
    private long lastrequesttime;

    public RippleModel(String ip) {
        this.ip = ip;
    }


    /**
     * added is unboxed into a boolean field, so a null Boolean throws NullPointerException here.
     */
    public RippleModel(String ip, Boolean added, String bssid) {
        this.ip = ip;
        this.added = added;
        this.bssid = bssid;
    }

    public RippleModel(String ip, String name, String bssidi) {
        this.ip = ip;
        this.name = name;
        this.bssid = bssidi;
    }

    public RippleModel(String ip, String name, String presharedKey, boolean isConfigViaBluetooth) {
        this.ip = ip;
        this.name = name;
        this.preSharedKey = presharedKey;
        this.isConfigViaBluetooth = isConfigViaBluetooth;
    }

    /**
     * Reached when a request fails, or when a listener is attached to a model with no name below
     * Android O; it only logs the IP.
     */
    final void onFailcall() {
        Log.d("onFailcall", "Called" + ip);
    }

    // Requests the peer's user details, at most once every 4 seconds
    public void UpdateData(String s) {
        // Example: if the last request was at 10000 ms, a call at 13000 computes 14000 < 13000,
        // which is false, and does nothing, while a call at 14001 proceeds. The time is stored
        // before the request starts, so calls made while it is still running are also dropped.
        if ((lastrequesttime + 4000 < System.currentTimeMillis())) {
            lastrequesttime = System.currentTimeMillis();
            {
                // Passes the address s and the endpoint name "userdetails" to
                // HttpSimpleService.get; the reply comes back through OnFail or OnSuccess.
                new HttpSimpleService().get(s, "userdetails", new HttpResponse() {


                    @Override
                    public void OnFail() {
                        onFailcall();
                    }


                    @Override
                    public void OnSuccess(String result) {
                        try {
                            Log.d("Receiver", "@@@@@@" + result);
                            if (result != null) {
                                // Fields by position: 0 is the name, 1 is the drawable as an
                                // integer, 3 is the mobile number, 4 is the app version as an
                                // integer, 5 is the id and 6 is the user name.
                                String res[] = result.split(UserService.SPLIT);
                                Log.d("Receiver ", "userdetails res length " + res.length);
                                // Seven or more fields also set the user name, exactly six skip
                                // it, and fewer than six change nothing. If parseInt throws,
                                // fields set before it keep their new values and the exception is
                                // swallowed below.
                                if (res.length >= 7) {
                                    setName(res[0]);
                                    setUserName(res[6]);
                                    setMobileNumber(res[3]);
                                    Log.d("Setting value ", "@@@@@@" + result);
                                    setDrawable(Integer.parseInt(res[1]));
                                    Log.d("VersionCode ", " From Another User " + res[4]);
                                    setAppVersion(Integer.parseInt(res[4]));
                                    // Records the model's own ip field, not the address s that was
                                    // passed to UpdateData.
                                    setAppositeIp(ip);
                                    setId(res[5]);
                                    Log.d("VersionCode ", " From Another User " + res[5]);
                                    ArrayList<ContactData> list = new ArrayList<>();
                                    // The number is trimmed before it becomes a contact, and the
                                    // list built here holds only this one entry.
                                    list.add(Util.getContactModel(res[3].trim(), res[0], res[5]));
                                    Util.addInJSONArray(list);
                                    Log.d("UniqueID ", "Json From Another User   " + result);
                                    // Notifies with a fixed string rather than the IP that
                                    // parseUserResponse passes; a null listener throws, and the
                                    // catch below swallows the exception.
                                    getListener().onUpdate("MIHARBI");
                                } else if (res.length == 6) {

                                    setName(res[0]);
                                    setMobileNumber(res[3]);
                                    Log.d("Setting value ", "@@@@@@" + result);
                                    setDrawable(Integer.parseInt(res[1]));
                                    Log.d("VersionCode ", " From Another User " + res[4]);
                                    setAppVersion(Integer.parseInt(res[4]));
                                    setAppositeIp(ip);
                                    setId(res[5]);
                                    Log.d("VersionCode ", " From Another User " + res[5]);
                                    ArrayList<ContactData> list = new ArrayList<>();
                                    list.add(Util.getContactModel(res[3].trim(), res[0], res[5]));
                                    Util.addInJSONArray(list);
                                    Log.d("UniqueID ", "Json From Another User " + result);
                                    getListener().onUpdate("MIHARBI");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                });

            }
        }
    }


    /**
     * Only sets stopflag; it does not cancel a request that UpdateData has already started.
     */
    public void destroy() {
        stopflag = true;
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof RippleModel)
            return o == this || (this.name != null && this.name.equals(((RippleModel) o).name));
        return false;
    }

    public int getAppVersion() {
        return appVersion;
    }


    public String getAppositeDeviceId() {
        return appositeDeviceId;
    }


    public String getAppositeIp() {
        return appositeIp;
    }

    public String getAuthentication() {
        return authentication;
    }


    public String getBssid() {
        return bssid;
    }

    public int getDrawable() {
        return drawable;
    }


    public String getId() {
        return id;
    }


    public String getIp() {
        return ip;
    }


    public Update getListener() {
        return listener;
    }


    public String getMacid() {
        return macid;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    public PeerDetails getPeerListener() {
        return peerListener;
    }

    public String getPreSharedKey() {
        return preSharedKey;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : super.hashCode();
    }

    public boolean isAdded() {
        return added;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Accepts six or more fields with the same positions as UpdateData, but never reads the user
     * name, and notifies the listener with this peer's IP.
     */
    public void parseUserResponse(String result) {
        try {
            Log.d("Receiver", "@@@@@@" + result);
            if (result != null) {
                String res[] = result.split(UserService.SPLIT);
                Log.d("Receiver ", "res length " + res.length);
                if (res.length >= 6) {
                    setName(res[0]);
                    setMobileNumber(res[3]);
                    Log.d("Setting value ", "@@@@@@" + result);
                    setDrawable(Integer.parseInt(res[1]));
                    Log.d("VersionCode ", " From Another User " + res[4]);
                    setAppVersion(Integer.parseInt(res[4]));
                    setAppositeIp(ip);

                    setId(res[5]);

                    Log.d("VersionCode ", " From Another User " + res[5]);
                    ArrayList<ContactData> list = new ArrayList<>();
                    list.add(Util.getContactModel(res[3].trim(), res[0], res[5]));
                    Util.addInJSONArray(list);
                    getListener().onUpdate(getIp());
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the saved numbers as one comma-separated string in shared preferences, with " "
     * marking that nothing is saved. Example: with nothing stored, "111" is written as is; a later
     * "222" makes "111,222"; saving "111" again leaves the value unchanged.
     */
    public void saveContactNumber(String number, String name) {

        if (Util.sharedpreferences.getString("ContactNumber", " ").equals(" ")) {
            Log.d("First time", " if string is blank" + Util.sharedpreferences.getString("ContactNumber", " "));
            Log.d("First time ", number);
            Util.editor.putString("ContactNumber", number);
            Util.editor.commit();
        } else {
            if (Util.sharedpreferences.getString("ContactNumber", " ").contains(number)) {
                Log.d("Already", " Exist Number " + number + " Saved Numbers" + Util.sharedpreferences.getString("ContactNumber", " "));
            } else {
                String Numbers = Util.sharedpreferences.getString("ContactNumber", " ") + "," + number;
                Util.editor.putString("ContactNumber", Numbers);
                Util.editor.commit();
                Log.d("After ", "added new number " + number + " Saved Numbers" + Util.sharedpreferences.getString("ContactNumber", " "));
            }
        }
    }

    public void setAdded(boolean added) {
        this.added = added;
    }


    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }


    public void setAppositeDeviceId(String appositeDeviceId) {
        this.appositeDeviceId = appositeDeviceId;
    }

    public void setAppositeIp(String appositeIp) {
        this.appositeIp = appositeIp;
    }

    public void setAuthentication(String authentication) {
        this.authentication = authentication;
    }


    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }


    public void setId(String id) {
        this.id = id;
    }


    public void setIp(String ip) {
        this.ip = ip;
    }


    /**
     * Stores the listener first. With a name, or with no name on Android O and later, it calls
     * onUpdate with the bssid and then starts UpdateData on ip. With no name below O it calls
     * onFailcall unless the model is destroyed, then returns without notifying.
     */
    public void setListener(Update listener) {
        this.listener = listener;
        if (name != null) {
            Log.d("name", "in setListener" + name + " ip ..." + ip);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {


            if (!stopflag) {
                onFailcall();
            }

            return;
        } else {
            Log.d("ImageList..", "in oreo setListener ip ..." + ip);
        }

        // Needs a non-null listener; a null one throws NullPointerException here, outside any
        // catch.
        getListener().onUpdate(bssid);
        UpdateData(ip);

    }

    /**
     * Uses the same branching as setListener, but never starts an UpdateData request.
     */
    public void setListener2(Update listener) {
        this.listener = listener;
        if (name != null) {
            Log.d("name", "in setListener" + name + " ip ..." + ip);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {


            if (!stopflag) {
                onFailcall();
            }

            return;
        } else {
            Log.d("ImageList..", "in oreo setListener ip ..." + ip);
        }

        getListener().onUpdate(bssid);

    }

    public void setMacid(String macid) {
        this.macid = macid;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeerListener(PeerDetails peerListener) {
        this.peerListener = peerListener;
    }

    public void setPreSharedKey(String preSharedKey) {
        this.preSharedKey = preSharedKey;
    }

    /**
     * Parses the reply like the success path of UpdateData but never notifies the listener.
     */
    public void setResult(String result) {
        try {
            Log.d("SenderFragment", " @@@@@@" + result);
            if (result != null) {
                String res[] = result.split(UserService.SPLIT);
                Log.d("Receiver ", "userdetails res length " + res.length);
                if (res.length >= 7) {
                    setName(res[0]);
                    setUserName(res[6]);
                    setMobileNumber(res[3]);
                    Log.d("Setting value ", "@@@@@@" + result);
                    setDrawable(Integer.parseInt(res[1]));
                    Log.d("VersionCode ", " From Another User " + res[4]);
                    setAppVersion(Integer.parseInt(res[4]));
                    setAppositeIp(ip);

                    setId(res[5]);
                    // With more than seven fields, the eighth is stored in Util.receiverSource
                    // under the id taken from index 5.
                    if (res.length > 7) {
                        Log.e("storeVersion ", res[5] + " " + res[7]);
                        Util.receiverSource.put(res[5], res[7]);
                    }

                    Log.d("VersionCode ", " From Another User " + res[5]);
                    ArrayList<ContactData> list = new ArrayList<>();
                    list.add(Util.getContactModel(res[3].trim(), res[0], res[5]));
                    Util.addInJSONArray(list);
                    Log.d("UniqueID ", "Json From Another User   " + result);
                } else if (res.length == 6) {

                    setName(res[0]);
                    setMobileNumber(res[3]);
                    Log.d("Setting value ", "@@@@@@" + result);
                    setDrawable(Integer.parseInt(res[1]));
                    Log.d("VersionCode ", " From Another User " + res[4]);
                    setAppVersion(Integer.parseInt(res[4]));
                    setAppositeIp(ip);

                    setId(res[5]);

                    Log.d("VersionCode ", " From Another User " + res[5]);
                    ArrayList<ContactData> list = new ArrayList<>();
                    list.add(Util.getContactModel(res[3].trim(), res[0], res[5]));
                    Util.addInJSONArray(list);
                    Log.d("UniqueID ", "Json From Another User " + result);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
