/*
 * Shows bottom-menu entries in a RecyclerView and picks one of two item layouts from the
 * adapter-wide tag, not from each item. The tag goes from the constructor into getItemViewType and
 * into every MenuViewHolder. There bind uses it again to decide whether the icon view exists and
 * whether to highlight an entry. The two tag checks must stay in step, because the second layout
 * leaves no icon reference. Taps go back to the caller as a list position.
 */
package princ.lifestyle.CoupleWidget;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private final List<MenuItemModel> items;
    private final OnItemClickListener listener;
    private final String tag;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    // コンストラクタでtag（"menu1", "menu2" など）も受け取る
    public MenuAdapter(List<MenuItemModel> items, String tag, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
        this.tag = tag;
    }

    /**
     * Every position gets the same type because only the tag decides: "menu3" maps to 2, and
     * "menu1", "menu2" or any other tag maps to 1.
     */
    @Override
    public int getItemViewType(int position) {
        // tagごとにviewTypeを分ける
        if ("menu1".equals(tag)) return 1;
        if ("menu2".equals(tag)) return 1;
        if ("menu3".equals(tag)) return 2; // menu3専用レイアウト
        return 1;
    }



    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 1 and any unknown type both use the icon-and-title layout.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.menu_bottom_item1, parent, false);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.menu_bottom_item2, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.menu_bottom_item1, parent, false);
        }
        // The holder gets the tag so that bind can branch on it without reaching back to the
        // adapter.
        return new MenuViewHolder(view, viewType, tag);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        MenuItemModel item = items.get(position);
        holder.bind(item);

        // The listener receives the position argument of this bind call.
        holder.itemView.setOnClickListener(v -> {
            listener.onClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    static class MenuViewHolder extends RecyclerView.ViewHolder {
        int viewType ;
        String tag;

        ImageView ivIcon;
        TextView tvTitle;

        public MenuViewHolder(@NonNull View itemView, int viewType, String tag) {
            super(itemView);
            this.viewType = viewType;
            this.tag = tag;
            // Type 2 looks up only the title, so ivIcon stays null and must not be touched for
            // that layout.
            if (this.viewType == 2) {
                tvTitle = itemView.findViewById(R.id.tvTitle);
            }else{
                ivIcon = itemView.findViewById(R.id.ivIcon);
                tvTitle = itemView.findViewById(R.id.tvTitle);
            }


        }

        public void bind(MenuItemModel item) {
            if (tag.equals("menu3")) {
                tvTitle.setText(item.title);
            } else {
                //Icon変更
                ivIcon.setImageResource(item.iconRes);
                tvTitle.setText(item.title);
                // Only the entry with idx 2 in the "menu2" list is tinted orange. Every other
                // entry is reset to black, because a recycled holder may still carry the orange
                // from an earlier bind.
                if (tag.equals("menu2") && item.idx ==2) {
                    tvTitle.setTextColor(Color.parseColor("#e65720"));
                    ivIcon.setColorFilter(Color.parseColor("#e65720"), PorterDuff.Mode.SRC_IN);
                }else{
                    tvTitle.setTextColor(Color.parseColor("#000000"));
                    ivIcon.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }
}
