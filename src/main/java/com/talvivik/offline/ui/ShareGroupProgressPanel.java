/*
 * Keeps one shared panel model for outgoing and incoming shares. setFile queues a ShareGroup per
 * peer and starts the send service; each exists reply, delivered through transferListener, takes a
 * pending group and turns the reply into a ProgressLayout. Cancel, complete and retry events look
 * up layouts by peer ip and movie id. Each state change calls update, which averages row progress
 * and posts refreshView to the main looper; refreshView then rebuilds every row from a snapshot of
 * layouts. layouts and pendingGroups are each guarded by their own monitor.
 */
package com.talvivik.offline.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.otto.Subscribe;
import com.talvivik.offline.R;
import com.talvivik.offline.TalvivikApplication;
import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.core.model.Shrvid;
import com.talvivik.offline.core.service.TransferDataSendService;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.download.event.ReciverTransferResponse;
import com.talvivik.offline.download.event.RetryTransfer;
import com.talvivik.offline.download.event.ShareFile;
import com.talvivik.offline.download.event.ShareGetCancel;
import com.talvivik.offline.groupprogress.ChildProgressBar;
import com.talvivik.offline.groupprogress.ProgressLayout;
import com.talvivik.offline.json.ShrvidJson;
import com.talvivik.offline.model.RippleModel;
import com.talvivik.offline.ui.share.group.ShareGroup;
import com.talvivik.offline.ui.share.group.ShareGroupItem;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;
import com.talvivik.offline.utils.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The send/receive progress panel at the bottom of the main screen: one ProgressLayout per share
 * (peer), one row per movie. It keeps its state without a view; SharePanel.init attaches the view
 * to the activity. Called from HTTP and worker threads, so all view work is posted to the main
 * looper.
 */
public class ShareGroupProgressPanel {

    /**
     * Created lazily by getInstance; its constructor registers it on the Provider bus, and nothing
     * in this class unregisters it.
     */
    private static ShareGroupProgressPanel instance;

    /**
     * Integer average of every row's progress, recomputed by update and 0 with no rows; rows at
     * 40, 75 and 100 give 215 / 3 = 71.
     */
    public int progress;
    /**
     * Built in the constructor to forward each reply's text to onExistsReply; it is public so
     * other code can deliver the receiver's reply.
     */
    public TransferListener transferListener;

    /**
     * Bound to the main looper, so attach's setup and every refreshView run on the UI thread
     * whatever thread posted them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own monitor; code that must iterate without holding the lock works on the
     * copy returned by getLayouts.
     */
    private final ArrayList<ProgressLayout> layouts = new ArrayList<ProgressLayout>();
    /**
     * Shares started by setFile that have not yet had an exists reply, oldest first; takePending
     * removes them under this list's own lock.
     */
    private final ArrayList<ShareGroup> pendingGroups = new ArrayList<ShareGroup>();
    /**
     * Only EXPANDED shows the row list; the title click switches between EXPANDED and COLLAPSED.
     */
    private SlidingUpPanelLayout.PanelState panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
    private Listener listener;
    /**
     * Drives the panel's visibility in refreshView.
     */
    private boolean showing;
    /**
     * While true the title shows the connecting text and isActive returns true even with no
     * layouts.
     */
    private boolean connecting;
    /**
     * An empty message hides the status line.
     */
    private String message = "";
    /**
     * refreshView does nothing once this is null or has been cleared.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Null until attach's posted runnable has run, so any refreshView before then returns early.
     */
    private View panelView;

    /**
     * Synchronized so that two threads calling at once still create only one instance.
     */
    public static synchronized ShareGroupProgressPanel getInstance() {
        if (instance == null) {
            instance = new ShareGroupProgressPanel();
        }
        return instance;
    }

    private ShareGroupProgressPanel() {
        transferListener = new TransferListener() {
            @Override
            public void onTransferResponse(ReciverTransferResponse response) {
                onExistsReply(response.getResponse());
            }
        };
        // Registration on the Provider bus is what delivers RetryTransfer events to the @Subscribe
        // method retryTransfer.
        Provider.getInstance().register(this);
    }

    /**
     * Adds the panel view to the activity's content once its layout is set.
     */
    public void attach(final Activity activity) {
        // Stored before the post so refreshView can reach the activity; the view itself is built
        // later on the main looper.
        activityRef = new WeakReference<Activity>(activity);
        handler.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
                // Without a content frame nothing is attached and panelView keeps its earlier
                // value.
                if (content == null) {
                    return;
                }
                // Removes the panel left by an earlier attach, so only the newly inflated one
                // stays on screen.
                if (panelView != null && panelView.getParent() != null) {
                    ((ViewGroup) panelView.getParent()).removeView(panelView);
                }
                // The content frame is passed for layout params only; the view is added below with
                // its own bottom-gravity params.
                panelView = LayoutInflater.from(activity).inflate(R.layout.share_group_panel, content, false);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                // above the main screen's footer (GET MOVIES / SEND MOVIES), which stays reachable
                params.bottomMargin = activity.findViewById(R.id.footer).getLayoutParams().height;
                // The margin set above needs an R.id.footer view in this activity; without one the
                // lookup returns null and the runnable throws before this add.
                content.addView(panelView, params);
                panelView.findViewById(R.id.share_panel_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // EXPANDED becomes COLLAPSED; any other state becomes EXPANDED.
                        setPanelState(panelState == SlidingUpPanelLayout.PanelState.EXPANDED
                                ? SlidingUpPanelLayout.PanelState.COLLAPSED : SlidingUpPanelLayout.PanelState.EXPANDED);
                    }
                });
                // Draws the current state at once, because update calls made before attach had no
                // panelView to draw on.
                refreshView();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
        update();
    }

    public void show() {
        showing = true;
        update();
    }

    public void hide() {
        showing = false;
        update();
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * True while a movie is being sent or received.
     */
    public boolean isActive() {
        // Any active layout is enough; with none, a share still waiting for its exists reply
        // counts through connecting.
        synchronized (layouts) {
            for (ProgressLayout layout : layouts) {
                if (layout.isActive()) {
                    return true;
                }
            }
        }
        return connecting;
    }

    public SlidingUpPanelLayout.PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(SlidingUpPanelLayout.PanelState panelState) {
        this.panelState = panelState;
        update();
    }

    /**
     * Drops the finished shares; the panel hides when nothing is left.
     */
    public void reset() {
        synchronized (layouts) {
            // Walks backwards so that removing index i does not shift the indexes still to be
            // visited.
            for (int i = layouts.size() - 1; i >= 0; i--) {
                if (!layouts.get(i).isActive()) {
                    layouts.remove(i);
                }
            }
            // The panel stays shown while an unfinished share remains or a reply is still awaited.
            if (layouts.isEmpty() && !connecting) {
                showing = false;
                message = "";
            }
        }
        update();
    }

    /**
     * The receiver has too little space for a share: nothing is received.
     */
    public void clear() {
        // reset can empty message and hide the panel, so the message and showing are set after it
        // returns.
        reset();
        message = "Not enough space to receive";
        showing = true;
        update();
    }

    /**
     * Sender side: one ShareGroup per selected peer, sent through TransferDataSendService.
     */
    public void setFile(ShareFile shareFile) {
        // A ShareFile without clients or movies starts nothing and leaves the panel unchanged.
        if (shareFile.getClients() == null || shareFile.getSelectedMovies() == null) {
            return;
        }
        // Each client gets its own group holding the full movie list; two peers and three movies
        // give two groups of three items.
        ArrayList<ShareGroup> groups = new ArrayList<ShareGroup>();
        for (RippleModel client : shareFile.getClients()) {
            ShareGroup group = new ShareGroup();
            group.setIp(client.getIp());
            group.setSenderId(Util.getUniqueID(TalvivikApplication.appContext));
            group.setSenderName(UserService.retrieveString(UserService.USERNAME));
            group.setSenderDetails(UserService.retrieveString(UserService.USERMOBILENUMBER));
            group.setSenderImage(UserService.retrieveInt(UserService.USERIMAGE));
            group.setReceiverId(client.getId());
            group.setReceiverName(client.getName());
            group.setReceiverDetails(client.getMobileNumber());
            group.setReceiverImage(client.getDrawable());
            for (Result movie : shareFile.getSelectedMovies()) {
                group.getItems().add(new ShareGroupItem(movie.getMediaId()));
            }
            groups.add(group);
        }
        // Queued before the service is started, so takePending can find these groups when the
        // replies come back.
        synchronized (pendingGroups) {
            pendingGroups.addAll(groups);
        }
        message = "";
        showing = true;
        // With a listener set, connecting is left to it and update is not called here, so the view
        // changes only on a later update.
        if (listener != null) {
            listener.onActionPerform(true);
        } else {
            setConnecting(true);
        }
        Intent intent = new Intent(TalvivikApplication.appContext, TransferDataSendService.class);
        intent.putExtra("gPList", groups);
        TalvivikApplication.appContext.startService(intent);
    }

    /**
     * Sender side: the receiver's /exists reply. A JSON reply lists the movies it still needs;
     * "ALREADY EXISTS" and "NOT_ENOUGH_SPACE" end the oldest pending share.
     */
    private void onExistsReply(String response) {
        Log.d("ShareGroupProgressPanel", "exists reply " + response);
        ShareGroup group = null;
        // Only a reply that starts with '[' after trimming is read as a JSON array of Shrvid
        // entries; any other text, or null, takes the else branch.
        if (response != null && response.trim().startsWith("[")) {
            ArrayList<Shrvid> list = ShrvidJson.getObjectArray(response);
            if (list != null && list.size() > 0) {
                // The first entry's ip chooses which pending share this reply answers; takePending
                // falls back to the oldest one when no ip matches.
                group = takePending(list.get(0).getIp());
                ProgressLayout layout = ProgressLayout.createLayout(list, true);
                if (group != null) {
                    // Movies the share asked for but the reply leaves out are already on the
                    // receiver, so they are added as existing rows, with the movie id passed for
                    // both arguments.
                    for (ShareGroupItem item : group.getItems()) {
                        if (layout.getChild(item.getMovieId()) == null) {
                            layout.addExisting(item.getMovieId(), item.getMovieId());
                        }
                    }
                }
                // Added even when no pending share was found for the reply.
                addLayout(layout);
            }
        } else {
            // A non-JSON reply carries no ip, so it ends the oldest pending share; any text other
            // than the two below leaves message unchanged.
            group = takePending(null);
            if ("NOT_ENOUGH_SPACE".equals(response)) {
                message = "Not enough space on " + (group != null ? group.getReceiverName() : "receiver");
            } else if ("ALREADY EXISTS".equals(response)) {
                message = (group != null ? group.getReceiverName() : "Receiver") + " already has these movies";
            }
        }
        synchronized (pendingGroups) {
            // connecting stays true while any other share still waits for its reply.
            connecting = !pendingGroups.isEmpty();
        }
        update();
    }

    /**
     * Returns the first pending share whose ip matches, or the first one when ip is null; with no
     * match the oldest is taken, and null comes back only when the queue is empty.
     */
    private ShareGroup takePending(String ip) {
        synchronized (pendingGroups) {
            for (ShareGroup group : pendingGroups) {
                if (ip == null || ip.equals(group.getIp())) {
                    // The loop returns straight after remove, so the iterator is never advanced
                    // over the changed list and no ConcurrentModificationException occurs.
                    pendingGroups.remove(group);
                    return group;
                }
            }
            return pendingGroups.isEmpty() ? null : pendingGroups.remove(0);
        }
    }

    public void addLayout(ProgressLayout layout) {
        synchronized (layouts) {
            layouts.add(layout);
        }
        showing = true;
        update();
    }

    /**
     * The peer cancelled the movie (/cancelshare): it stops here without telling the peer again.
     */
    public void cancelShare(ShareGetCancel shareGetCancel) {
        // The event's type field carries the movie id used to find the row.
        ProgressLayout layout = findLayout(shareGetCancel.getIp(), shareGetCancel.getType());
        if (layout != null) {
            // false keeps the cancel local instead of sending it back to the peer.
            layout.cancel(shareGetCancel.getType(), false);
        }
    }

    /**
     * The receiver finished the movie (/completeshare).
     */
    public void completeShare(ShareGetCancel shareGetCancel) {
        ProgressLayout layout = findLayout(shareGetCancel.getIp(), shareGetCancel.getType());
        if (layout != null) {
            layout.complete(shareGetCancel.getType());
        }
    }

    /**
     * The receiver pulls a movie again (/retry): its row here runs again.
     */
    @Subscribe
    public void retryTransfer(RetryTransfer retryTransfer) {
        // A RetryTransfer has no ip, so findLayout gives the newest layout that holds the movie.
        ProgressLayout layout = findLayout(null, retryTransfer.getType());
        if (layout != null) {
            layout.retry(retryTransfer.getType());
        }
    }

    /**
     * The newest share of movieId with that receiver; any share of it when none matches the ip.
     */
    private ProgressLayout findLayout(String ip, String movieId) {
        // found keeps the last match in list order, the newest since addLayout appends; with
        // A(ip1) and B(ip2) both holding movie m, ip1 gives A while ip2 or an unknown ip gives B.
        ProgressLayout found = null;
        synchronized (layouts) {
            for (ProgressLayout layout : layouts) {
                if (layout.getChild(movieId) != null) {
                    if (ip != null && ip.equals(layout.getIp())) {
                        return layout;
                    }
                    found = layout;
                }
            }
        }
        return found;
    }

    private ArrayList<ProgressLayout> getLayouts() {
        synchronized (layouts) {
            // The copy lets update and refreshView iterate while other threads add or remove
            // layouts.
            return new ArrayList<ProgressLayout>(layouts);
        }
    }

    /**
     * Recomputes the overall progress and redraws the view on the main looper.
     */
    public void update() {
        int sum = 0;
        int count = 0;
        for (ProgressLayout layout : getLayouts()) {
            for (ChildProgressBar child : layout.getChildren()) {
                sum += child.getProgress();
                count++;
            }
        }
        // Integer division drops the fraction, and the count check avoids dividing by zero when
        // there are no rows.
        progress = count == 0 ? 0 : sum / count;
        // Posted even from the main thread, so the redraw runs after the current work finishes.
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshView();
            }
        });
    }

    private void refreshView() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        if (panelView == null || activity == null) {
            return;
        }
        panelView.setVisibility(showing ? View.VISIBLE : View.GONE);
        TextView title = (TextView) panelView.findViewById(R.id.share_panel_title);
        TextView status = (TextView) panelView.findViewById(R.id.share_panel_status);
        LinearLayout list = (LinearLayout) panelView.findViewById(R.id.share_panel_list);
        // While connecting, the title shows the connecting text instead of the percentage.
        title.setText(connecting ? activity.getString(R.string.share_panel_connecting)
                : activity.getString(R.string.share_panel_title, progress));
        status.setText(message);
        status.setVisibility(message.length() > 0 ? View.VISIBLE : View.GONE);
        // A collapsed panel hides the list, but its rows are still rebuilt below.
        list.setVisibility(panelState == SlidingUpPanelLayout.PanelState.EXPANDED ? View.VISIBLE : View.GONE);
        // All rows are rebuilt on each refresh, so every button listener captures the current
        // layout and child.
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (final ProgressLayout layout : getLayouts()) {
            for (final ChildProgressBar child : layout.getChildren()) {
                View row = inflater.inflate(R.layout.share_group_row, list, false);
                ((TextView) row.findViewById(R.id.share_row_title)).setText(
                        (layout.isSend() ? "\u2191 " : "\u2193 ") + child.getTitle()
                                + (layout.getPeerName() != null ? " - " + layout.getPeerName() : ""));
                ((ProgressBar) row.findViewById(R.id.share_row_progress)).setProgress(child.getProgress());
                ((TextView) row.findViewById(R.id.share_row_state)).setText(stateText(activity, child));
                Button action = (Button) row.findViewById(R.id.share_row_action);
                // A running row offers cancel, with true telling the peer; a received row that
                // failed or was cancelled offers retry; any other row has no button.
                if (child.isRunning()) {
                    action.setText(R.string.share_row_cancel);
                    action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layout.cancel(child.getMovieId(), true);
                        }
                    });
                } else if (!layout.isSend() && (child.getState() == ChildProgressBar.FAILED
                        || child.getState() == ChildProgressBar.CANCELLED)) {
                    action.setText(R.string.share_row_retry);
                    action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            layout.retry(child.getMovieId());
                        }
                    });
                } else {
                    action.setVisibility(View.GONE);
                }
                list.addView(row);
            }
        }
    }

    /**
     * States without a case, such as a running transfer, show the bare percentage, for example
     * 42%.
     */
    private static String stateText(Activity activity, ChildProgressBar child) {
        switch (child.getState()) {
            case ChildProgressBar.COMPLETE:
                return activity.getString(R.string.share_state_complete);
            case ChildProgressBar.CANCELLED:
                return activity.getString(R.string.share_state_cancelled);
            case ChildProgressBar.FAILED:
                return activity.getString(R.string.share_state_failed);
            case ChildProgressBar.EXISTS:
                return activity.getString(R.string.share_state_exists);
            default:
                return child.getProgress() + "%";
        }
    }

    public interface Listener {
        /**
         * setFile passes true here when a send starts and a listener is set.
         */
        void onActionPerform(boolean connect);
    }

    public interface TransferListener {
        void onTransferResponse(ReciverTransferResponse response);
    }
}
