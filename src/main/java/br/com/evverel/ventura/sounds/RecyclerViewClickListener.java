package br.com.evverel.ventura.sounds;

import android.view.View;

/**
 * Row callbacks that pass the adapter position of the touched item.
 */
public interface RecyclerViewClickListener {
    void onClick(int position, View view);
    void onLongClick(int position);
}
