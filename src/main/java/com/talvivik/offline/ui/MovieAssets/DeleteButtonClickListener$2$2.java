package com.talvivik.offline.ui.MovieAssets;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.talvivik.offline.R;
import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.utils.DPojoHelper;

import java.util.ArrayList;

final class DeleteButtonClickListener$2$2 implements DialogInterface.OnClickListener {
    private DeleteButtonClickListener$2 owner;

    DeleteButtonClickListener$2$2(DeleteButtonClickListener$2 owner) {
        this.owner = owner;
    }

    /**
     * YES removes the movie from the device: the same reset as the get-later removal, but the tick
     * is GONE and the menu anchor is hidden.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.owner.holder.centreRing.setVisibility(View.VISIBLE);
        owner.owner.holder.downloadButton.setImageResource(R.drawable.ic_download_24dp);
        owner.owner.holder.downloadProgress.setVisibility(View.INVISIBLE);
        owner.owner.holder.movieDetails.spinner.setVisibility(View.INVISIBLE);
        owner.owner.holder.movieDetails.percentText.setVisibility(View.INVISIBLE);
        owner.owner.holder.movieDetails.percentText.setText("0%");
        owner.owner.holder.movieDetails.tick.setVisibility(View.GONE);
        owner.owner.holder.movieDetails.menuAnchor.setVisibility(View.INVISIBLE);
        // Status -1 with the download flag cleared means the next tap on the download button
        // starts a download again.
        owner.owner.adapter.movies.get(owner.owner.position).setDownload(false);
        owner.owner.adapter.movies.get(owner.owner.position).setStatus(-1);
        ArrayList<DPojo> list = new ArrayList<>();
        DPojo pojo = new DPojo(owner.owner.adapter.movies.get(owner.owner.position).getMediaId(), -1);
        list.add(pojo);
        DPojoHelper.getInstance().remove(list);
        Toast.makeText(owner.owner.adapter.context, "Items deleted successfully.", Toast.LENGTH_SHORT).show();
    }
}
