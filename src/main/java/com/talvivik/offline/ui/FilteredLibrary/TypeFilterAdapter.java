/*
 * Lists content types as tappable chips, each with a "true"/"false" selection flag kept in the
 * parallel list selectionStates. loadTypes copies the types, reads each flag from UserService and
 * posts a refresh. Tapping a chip flips its flag, saves it through UserService and posts a
 * CombineStr or RemoveStr event on the Provider bus. At most three types can be selected at once.
 */
package com.talvivik.offline.ui.FilteredLibrary;

import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.talvivik.offline.R;
import com.talvivik.offline.core.service.UserService;
import com.talvivik.offline.download.event.CombineStr;
import com.talvivik.offline.download.event.RemoveStr;
import com.talvivik.offline.model.Type;
import com.talvivik.offline.utils.Log;
import com.talvivik.offline.utils.Provider;

import java.util.ArrayList;
import java.util.List;

public final class TypeFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created on the thread that builds the adapter, so notifyDataSetChanged in loadTypes runs on
     * that thread's looper.
     */
    private Handler handler;
    ArrayList<Type> types = new ArrayList<>();
    /**
     * Entry i is the flag for types entry i and holds "true" or "false"; onBindViewHolder reads it
     * by the same index.
     */
    ArrayList<String> selectionStates;
    private int selectionCount=0;
    Context context;

    public TypeFilterAdapter(Context context) {
        this.context = context;
        handler = new Handler();
        types = new ArrayList<>();

        selectionStates = new ArrayList<>();

        Provider.getInstance().register(this);
        selectionCount = 0;
    }

    public ArrayList<String> getSelectionStates(){
        return selectionStates;
    }

    /**
     * A type counts as selected when its stored state contains "true"; a missing (null) state or
     * any other value becomes "false".
     */
    public void loadTypes(List<Type> types) {
        this.types.clear();
        if (types != null){
            this.types.addAll(types);
            for(int i=0;i<types.size();i++){
                if(UserService.retrieveLangState(types.get(i).getKey())==null){
                    selectionStates.add("false");
                    Log.e("FilterTypeAdapter ","state null ");
                }else{
                    Log.e("FilterTypeAdapter ","state not null "+UserService.retrieveLangState(types.get(i).getKey()));
                    if(UserService.retrieveLangState(types.get(i).getKey()).contains("true")){
                        selectionStates.add("true");
                    }else {
                        selectionStates.add("false");
                    }
                }
            }
        }

        // notify UI
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_lang, parent, false);

        return new LanguageViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {


        LanguageViewHolder vHolder = (LanguageViewHolder) holder;

        vHolder.nameText.setText(types.get(i).getTitle());


        vHolder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectionStates.get(i)=="true"){
                    selectionStates.set(i,"false");
                    RemoveStr rmstr=new RemoveStr();
                    rmstr.setFilterOption("TYPE");
                    // Selecting and deselecting send the same string, the type key followed by
                    // "#@_#@", and differ only in the event class.
                    rmstr.setCombineString(types.get(i).getKey()+"#@_#@");
                    Provider.getInstance().post(rmstr);
                    UserService.saveLangState(types.get(i).getKey(),"false");
                }else {
                    int count=0;
                    for(int k=0;k<selectionStates.size();k++){
                        if(selectionStates.get(k)=="true"){
                            count++;
                        }
                    }
                    // A new selection is allowed while fewer than three are selected. With two
                    // selected, count is 2, so a third is added; with three selected, the toast
                    // appears and nothing changes.
                    if(count<3) {
                        selectionStates.set(i, "true");
                        CombineStr cmb = new CombineStr();
                        cmb.setFilterOption("TYPE");
                        cmb.setCombineString(types.get(i).getKey()+"#@_#@");
                        Provider.getInstance().post(cmb);
                        UserService.saveLangState(types.get(i).getKey(),"true");
                    }
                    else{
                        Toast.makeText(context,"Exceeded Max Limit",Toast.LENGTH_SHORT).show();
                    }
                }


                // Redraws every row so that the tapped chip shows its new colours.
                notifyDataSetChanged();
            }
        });
        Log.e("FilterLangAdapter ","State "+selectionStates.get(i));
        // A selected chip has a filled black background with white text; otherwise it has a black
        // border with black text.
        if(selectionStates.get(i).equals("true")){
            vHolder.backgroundLayout.setBackgroundResource(R.drawable.tubeblackfill_btn);
            vHolder.nameText.setTextColor(ContextCompat.getColor(context,R.color.white));
        }else {
            vHolder.backgroundLayout.setBackgroundResource(R.drawable.tubeblackborder_btn);
            vHolder.nameText.setTextColor(ContextCompat.getColor(context,R.color.black));
        }

    }
}
