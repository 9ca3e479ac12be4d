package core;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The home page's list: its RecyclerView and the GalleryAdapter2 on it. */
public final class HomeListHolder {
    public RecyclerView.Adapter adapter;
    public View recyclerView;
}
