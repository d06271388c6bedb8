/*
 * Binds the activity's peer list to data-bound rows and lets the user rename a peer. Tapping a row
 * opens a confirmation dialog, and OK opens a text input prefilled with the peer's current name.
 * Saving stores the name in shared preferences under the peer's MAC and redraws the row; saving
 * empty text removes the stored name and restores the vendor from Utility.
 * Utility.getAvailablePeers reads the same preferences, so saved names come back on later scans.
 */
package com.syrovio.networkchecker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syrovio.networkchecker.databinding.PeerItemBinding;

import java.util.List;

public class PeersRecyclerAdapter extends RecyclerView.Adapter<PeersRecyclerAdapter.ViewHolder> {
    /**
     * This is the same list instance the activity fills, so getItemCount and binding always read
     * its current contents. Redraws still depend on the activity's handler or on notifyItemChanged
     * here.
     */
    private List<PeerEntity> peerEntities;
    private Context context;
    private SharedPreferences sharedPreferences;
    private Utility utility;

    public PeersRecyclerAdapter(List<PeerEntity> peerEntities, Context context) {
        this.peerEntities = peerEntities;
        this.context = context;
        // Same preference file that Utility.getAvailablePeers reads, with names keyed by MAC, so a
        // name saved here replaces the vendor on the next scan.
        sharedPreferences = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        utility = Utility.getInstance(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PeerItemBinding peerItemBinding = PeerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(peerItemBinding.getRoot());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PeerEntity peerEntity = peerEntities.get(position);
        holder.peerItemBinding.setPeerEntity(peerEntity);
    }

    @Override
    public int getItemCount() {
        return peerEntities.size();
    }

    /**
     * Each row is its own click listener. A tap only asks for confirmation; the name input opens
     * only if the user picks OK.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        PeerItemBinding peerItemBinding;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            peerItemBinding = DataBindingUtil.bind(itemView);
        }

        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(context)
                    .setTitle("Set Name?")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showNameInputDialog();
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
        }

        private void showNameInputDialog() {
            final EditText inputName = new EditText(context);
            // The entity is captured when the input dialog opens, so OK edits that entity. The
            // text box starts with its current vendor or saved name.
            final PeerEntity entity = peerEntities.get(getAdapterPosition());
            inputName.setText(entity.getVendor());
            new AlertDialog.Builder(context)
                    .setTitle("Set Name")
                    .setView(inputName)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String inputText = inputName.getText().toString();
                            SharedPreferences.Editor editor = sharedPreferences.edit();

                            // Non-empty text becomes the peer's name and is stored under its MAC.
                            // Empty text removes the stored entry and looks the vendor up again by
                            // MAC, so clearing the box restores the default name.
                            if (!inputText.isEmpty()) {
                                entity.setVendor(inputText);
                                editor.putString(entity.getMac(), inputText);
                            }
                            else {
                                entity.setVendor(utility.getVendorByMac(entity.getMac()));
                                editor.remove(entity.getMac());
                            }
                            // The row is redrawn first, and then commit writes the preference
                            // synchronously on the main thread.
                            notifyItemChanged(getAdapterPosition());
                            editor.commit();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
        }
    }
}
