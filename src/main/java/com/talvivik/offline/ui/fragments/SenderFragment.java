/*
 * Keeps a map of peers keyed by IP and renders them as checkboxes on the sending screen, together
 * with the hotspot credentials and the chosen movies. Peers enter the map from two bus events,
 * ReceiverConnectedResponse and WifiClients, both through getPeer, and each new peer starts
 * checked. The fragment is registered on the Provider bus only while its view exists. send gathers
 * the checked peers and posts a ShareFile. refresh redraws everything from the current state,
 * which is why the RippleModel update callback posts it to the view instead of calling it
 * directly.
 */
package com.talvivik.offline.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.talvivik.offline.R;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.core.model.ClientScanResult;
import com.talvivik.offline.download.event.ReceiverConnectedResponse;
import com.talvivik.offline.download.event.ShareFile;
import com.talvivik.offline.download.event.WifiClients;
import com.talvivik.offline.model.RippleModel;
import com.talvivik.offline.utils.Provider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The sending screen: the selected movies, the hotspot credentials and the peers that joined
 * (announced through /connecteduser or found in the hotspot's client list). Send posts ShareFile
 * with the checked peers.
 */
public class SenderFragment extends Fragment {
    /**
     * A single instance is reused, so peers, credentials and the selection survive the view being
     * recreated.
     */
    private static SenderFragment instance;
    private SenderListener listener;
    private ArrayList<Result> selectedMovies;
    /**
     * Insertion-ordered, so peers are listed in the order they were first seen; every read and
     * write takes its lock.
     */
    private final Map<String, RippleModel> peers = new LinkedHashMap<String, RippleModel>();
    private String ssid;
    private String psk;
    private View view;

    public static SenderFragment getInstance() {
        if (instance == null) {
            instance = new SenderFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_share_screen, container, false);
        ((TextView) view.findViewById(R.id.share_screen_title)).setText(R.string.sender_title);
        Button send = (Button) view.findViewById(R.id.share_screen_primary);
        send.setText(R.string.sender_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        view.findViewById(R.id.share_screen_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // Registering here and unregistering in onDestroyView ties event delivery to the view's
        // lifetime.
        Provider.getInstance().register(this);
        refresh();
        return view;
    }

    @Override
    public void onDestroyView() {
        Provider.getInstance().unregister(this);
        // A null view turns refresh into a no-op and stops the update callbacks from posting.
        view = null;
        super.onDestroyView();
    }

    public void setListener(SenderListener listener) {
        this.listener = listener;
    }

    /**
     * Raw type: refresh reads the elements as Result, so any other element type fails there with
     * ClassCastException.
     */
    public void setSelectedMovies(ArrayList selectedMovies) {
        this.selectedMovies = selectedMovies;
        refresh();
    }

    public void setHotspotCredentials(String ssid, String psk) {
        this.ssid = ssid;
        this.psk = psk;
        refresh();
    }

    /**
     * Forgets the peers and the selection of the last share.
     */
    public void reset() {
        synchronized (peers) {
            peers.clear();
        }
        // With no selection, send posts nothing until setSelectedMovies is called again.
        selectedMovies = null;
        refresh();
    }

    /**
     * Leaves the sending screen.
     */
    public void cancel() {
        reset();
        if (isAdded()) {
            // Pops the back stack when the screen was added to it, as SetupDialogs does; otherwise
            // removes the fragment directly.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }

    /**
     * A receiver announced itself (/connecteduser).
     */
    @Subscribe
    public void receiverConnected(ReceiverConnectedResponse response) {
        // An unknown IP gets a new peer, checked by default, before the announcement's result is
        // stored on it.
        RippleModel model = getPeer(response.getIp());
        model.setResult(response.getResponse());
        refresh();
    }

    /**
     * Clients of the hotspot; setListener fetches their details from their /userdetails.
     */
    @Subscribe
    public void wifiClients(WifiClients wifiClients) {
        // A null client map is ignored.
        if (wifiClients.getClients() == null) {
            return;
        }
        for (ClientScanResult client : wifiClients.getClients().values()) {
            final RippleModel model = getPeer(client.ipAddr);
            model.setListener(new RippleModel.Update() {
                @Override
                public void onUpdate(String ip) {
                    // Posting to the view runs refresh on the UI thread, whichever thread calls
                    // onUpdate; the null check skips it once the view is gone.
                    if (view != null) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                            }
                        });
                    }
                }
            });
        }
        refresh();
    }

    /**
     * The lookup and the insert happen under one lock, so two events for the same IP cannot create
     * two models.
     */
    private RippleModel getPeer(String ip) {
        synchronized (peers) {
            RippleModel model = peers.get(ip);
            if (model == null) {
                model = new RippleModel(ip);
                model.setSelected(true);
                peers.put(ip, model);
            }
            return model;
        }
    }

    private void send() {
        ArrayList<RippleModel> clients = new ArrayList<RippleModel>();
        synchronized (peers) {
            for (RippleModel model : peers.values()) {
                if (model.isSelected()) {
                    clients.add(model);
                }
            }
        }
        // Nothing is posted without movies and at least one checked peer; for example, with two
        // peers and one unchecked, the share goes to the other only.
        if (selectedMovies == null || selectedMovies.isEmpty() || clients.isEmpty()) {
            return;
        }
        // The movie list is copied, so a later reset or setSelectedMovies does not change what was
        // posted; the peer models themselves are shared.
        Provider.getInstance().post(new ShareFile(new ArrayList<Result>(selectedMovies), clients));
    }

    private void refresh() {
        if (view == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        if (ssid != null) {
            // A null psk is shown as an empty string.
            body.append(getString(R.string.hotspot_credentials, ssid, psk == null ? "" : psk)).append('\n');
        }
        body.append(getString(R.string.sender_movies, selectedMovies == null ? 0 : selectedMovies.size()));
        if (selectedMovies != null) {
            for (Result movie : selectedMovies) {
                body.append('\n').append(movie.getMediaTitle());
            }
        }
        ((TextView) view.findViewById(R.id.share_screen_body)).setText(body.toString());
        LinearLayout list = (LinearLayout) view.findViewById(R.id.share_screen_list);
        // The list is rebuilt from scratch each time, so each checkbox's state comes from its
        // model's isSelected.
        list.removeAllViews();
        ArrayList<RippleModel> models;
        synchronized (peers) {
            // Takes a snapshot under the lock, then builds the views without holding it.
            models = new ArrayList<RippleModel>(peers.values());
        }
        // With no peers, a waiting line is shown in place of the list.
        if (models.isEmpty()) {
            TextView waiting = new TextView(getActivity());
            waiting.setText(R.string.sender_waiting);
            list.addView(waiting);
        }
        for (final RippleModel model : models) {
            CheckBox box = new CheckBox(getActivity());
            // The label is the peer's name, or the generic sender_peer text when it has none,
            // followed by its IP in parentheses.
            box.setText((model.getName() != null ? model.getName() : getString(R.string.sender_peer)) + " (" + model.getIp() + ")");
            box.setChecked(model.isSelected());
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking writes straight into the model, which send reads later.
                    model.setSelected(isChecked);
                }
            });
            list.addView(box);
        }
    }
}
