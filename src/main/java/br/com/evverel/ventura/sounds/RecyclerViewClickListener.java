package br.com.evverel.ventura.sounds;

import android.view.View;

/**
 * Row callbacks that pass the raw sound resource of the touched item.
 */
public interface RecyclerViewClickListener {
    void onClick(int sound, View view);
    void onLongClick(int sound);
}
