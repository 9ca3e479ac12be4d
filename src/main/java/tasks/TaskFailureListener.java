package tasks;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;

import app.couple.ui.LikeClickListener;
import app.couple.ui.LoveStoryAdapter;
import app.couple.ui.PostData;

/**
 * The app's failure listener of this name; kind picks the role. Kind 2: the like of a shared first
 * memory (LikeClickListener) was not taken, so the like shown before the answer is taken back.
 */
public final class TaskFailureListener implements OnFailureListener {
    public final Object target;
    public final int kind;

    public TaskFailureListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        LikeClickListener listener = (LikeClickListener) target;
        LoveStoryAdapter adapter = listener.adapter;
        int position = listener.holder.getBindingAdapterPosition();
        int index = adapter.hasHeader ? position - 1 : position;
        if (position != RecyclerView.NO_POSITION && index >= 0 && index < adapter.items.size()) {
            PostData post = (PostData) adapter.items.get(index);
            post.liked = false;
            post.likeCount = Math.max(0, post.likeCount - 1);
            adapter.notifyItemChanged(position);
        }
        if (adapter.isActivityAlive()) {
            Toast.makeText(adapter.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
