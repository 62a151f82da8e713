package com.talvivik.offline.ui.MovieAssets;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.talvivik.offline.R;
import com.talvivik.offline.model.DPojo;
import com.talvivik.offline.utils.DPojoHelper;

import java.util.ArrayList;

final class DeleteButtonClickListener$1$2 implements DialogInterface.OnClickListener {
    private DeleteButtonClickListener$1 owner;

    DeleteButtonClickListener$1$2(DeleteButtonClickListener$1 owner) {
        this.owner = owner;
    }

    /**
     * YES removes a get-later movie: the card returns to the plain download button, the status
     * becomes -1, the download flag is cleared, and its DPojo entry is removed.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.owner.holder.centreRing.setVisibility(View.VISIBLE);
        owner.owner.holder.downloadButton.setImageResource(R.drawable.ic_download_24dp);
        owner.owner.holder.downloadProgress.setVisibility(View.INVISIBLE);
        owner.owner.holder.movieDetails.spinner.setVisibility(View.INVISIBLE);
        owner.owner.holder.movieDetails.percentText.setVisibility(View.INVISIBLE);
        owner.owner.holder.movieDetails.tick.setVisibility(View.INVISIBLE);
        owner.owner.holder.movieDetails.percentText.setText("0%");
        // Uses the position bound when the menu was built, without re-checking it here.
        owner.owner.adapter.movies.get(owner.owner.position).setDownload(false);
        owner.owner.adapter.movies.get(owner.owner.position).setStatus(-1);
        ArrayList<DPojo> list = new ArrayList<>();
        DPojo pojo = new DPojo(owner.owner.adapter.movies.get(owner.owner.position).getMediaId(), -1);
        list.add(pojo);
        DPojoHelper.getInstance().remove(list);
        Toast.makeText(owner.owner.adapter.context, "Items deleted successfully.", Toast.LENGTH_SHORT).show();
    }
}
