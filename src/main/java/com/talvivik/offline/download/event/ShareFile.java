/*
 * Event that describes a share of selected movies to a list of RippleModel clients, with a start
 * time and progress data for each movie. The list constructor keys prgdata by each movie's media
 * id, with an empty Vector<Long> as each value. The movie-id constructor leaves selectedMovies,
 * clients and prgdata null, so code using that form must call the setters before reading them.
 * starttime is 0 in both forms until setStarttime changes it.
 */
package com.talvivik.offline.download.event;

import com.talvivik.offline.api.movie.Result;
import com.talvivik.offline.model.RippleModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public final class ShareFile extends DownloadEvent {
    private long starttime;
    private ArrayList<Result> selectedMovies;
    private ArrayList<RippleModel> clients;
    private HashMap<String, Vector<Long>> prgdata;

    public final ArrayList<Result> getSelectedMovies() {
        return this.selectedMovies;
    }

    public final ArrayList<RippleModel> getClients() {
        return this.clients;
    }

    public final HashMap<String, Vector<Long>> getPrgdata() {
        return this.prgdata;
    }

    public final long getStarttime() {
        return this.starttime;
    }

    public final void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public ShareFile(final ArrayList<Result> selectedMovies,
                     final ArrayList<RippleModel> clients) {
        // The base movie id is the empty string in this form; the movies themselves are kept in
        // selectedMovies.
        super("");
        this.starttime = 0L;
        this.selectedMovies = selectedMovies;
        this.clients = clients;
        this.prgdata = new HashMap<>();
        // Adds one map entry per media id. A repeated media id keeps a single key, because put
        // replaces the earlier empty Vector. A null selectedMovies list throws
        // NullPointerException here.
        final Iterator<Result> iterator = selectedMovies.iterator();

        while (iterator.hasNext()) {
            final Result mov = iterator.next();

            this.prgdata.put(mov.getMediaId(), new Vector<Long>());

        }

    }

    public ShareFile(String movieId) {
        super(movieId);
        this.starttime = 0L;
    }

    public final void setSelectedMovies(ArrayList<Result> selectedMovies) {
        this.selectedMovies = selectedMovies;
    }

    public final void setClients(ArrayList<RippleModel> clients) {
        this.clients = clients;
    }

    public final void setPrgdata(HashMap<String, Vector<Long>> prgdata) {
        this.prgdata = prgdata;
    }

}
