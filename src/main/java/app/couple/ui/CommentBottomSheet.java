/*
 * Shows the replies of one LoveStory post in a bottom sheet and keeps them live. The post id
 * arrives as the "docId" argument in onCreate. onStart subscribes to
 * Couples/{currentCouple.id}/LoveStory/{docId} in Firestore through a CommentLoadCallback wrapping
 * a DeleteReplyPresenter, and onStop removes that subscription, so updates flow only while the
 * sheet is started. The comments list is shared with CommentAdapter2, and updateEmptyState
 * switches between the list and the empty placeholder according to its size. View fields live from
 * onViewCreated to onDestroyView, which is why later uses check them for null.
 */
package app.couple.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;

import princ.lifestyle.CoupleWidget.R;

import app.media2.MultiTaskHandler;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CommentBottomSheet extends BottomSheetDialogFragment {
    /**
     * Static slot that a caller fills before showing the sheet; it outlives any single instance.
     */
    public static StoryComment selectedComment;
    public StoryComment comment = null;
    /**
     * The same list object is handed to CommentAdapter2, so what is stored here is what the
     * adapter shows; final keeps that link fixed.
     */
    public final ArrayList<Note> comments = new ArrayList<>();
    public String docId;
    public EditText commentInput;
    public ImageButton sendButton;
    public RecyclerView commentsList;
    public CommentAdapter2 commentAdapter;
    public View dragHandle;

    /**
     * Non-null only between onStart and onStop.
     */
    public ListenerRegistration listener = null;
    public ColorTheme theme;
    public boolean initialized;
    public TextView commentCount;
    public RelativeLayout emptyLayout;
    public ImageView emptyIcon;
    public TextView emptyText;
    public TextView emptySubText;

    public CommentBottomSheet() {
        new ArrayList<>();
        theme = null;
        initialized = false;
    }

    /**
     * True only while attached, not detached or being removed, and holding a context; guards code
     * that needs getString or resources.
     */
    public final boolean isViewAlive() {
        return isAdded() && !isDetached() && !isRemoving() && getContext() != null;
    }

    /**
     * An empty list hides the RecyclerView and shows emptyLayout, otherwise the reverse; both
     * branches set the header to the same reply string. Each view is null-checked because this can
     * run after onDestroyView cleared them.
     */
    public final void updateEmptyState() {
        if (!isViewAlive()) {
            return;
        }

        if (comments.isEmpty()) {
            if (commentsList != null) {
                commentsList.setVisibility(View.GONE);
            }
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            if (commentCount != null) {
                commentCount.setText(getString(R.string.reply));
            }
        } else {
            if (commentsList != null) {
                commentsList.setVisibility(View.VISIBLE);
            }
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
            if (commentCount != null) {
                commentCount.setText(getString(R.string.reply));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(android.app.DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);

        // Firebase 초기화
        FirebaseFirestore.getInstance();
        // Both singletons are obtained here so they exist before the sheet uses them.
        FirebaseAuth.getInstance();

        // 전달받은 데이터 처리
        if (getArguments() != null) {
            // Without arguments docId stays null, and onStart then dismisses the sheet.
            docId = getArguments().getString("docId");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.s_fragment_comment_bottom_sheet, container, false);
    }

    @Override
    public final void onDestroyView() {
        // View 참조 해제
        commentsList = null;
        // Views are cleared so the fragment keeps no references to destroyed views; the snapshot
        // listener is removed separately in onStop.
        commentAdapter = null;
        commentInput = null;
        sendButton = null;
        dragHandle = null;
        commentCount = null;
        emptyLayout = null;
        emptyIcon = null;
        emptyText = null;
        emptySubText = null;
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Fragment가 attached 상태인지 확인
        if (!isViewAlive()) {
            return;
        }

        // The post id and the current couple together form the document path; if either is missing
        // there is nothing to load, so the sheet closes.
        if (docId != null && AppUtils.currentCouple != null) {
            listener = FirebaseFirestore.getInstance().collection("Couples").document(AppUtils.currentCouple.id)
                    .collection("LoveStory").document(docId)
                    .addSnapshotListener(new CommentLoadCallback(
                            new DeleteReplyPresenter(this),
                            1
                    ));
        } else {
            dismiss();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Removing and nulling here pairs each onStart subscription with one removal, so a stop
        // and restart does not stack listeners.
        if (listener != null) {
            listener.remove();
            listener = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewCompat.setOnApplyWindowInsetsListener(view, new MultiTaskHandler(26));

        commentsList = view.findViewById(R.id.commentsRecyclerView);
        commentInput = view.findViewById(R.id.commentInput);
        sendButton = view.findViewById(R.id.sendButton);
        dragHandle = view.findViewById(R.id.dragHandle);
        commentCount = view.findViewById(R.id.commentCount);
        emptyLayout = view.findViewById(R.id.emptyCommentLayout);
        emptyIcon = view.findViewById(R.id.emptyCommentIcon);
        emptyText = view.findViewById(R.id.emptyCommentText);
        emptySubText = view.findViewById(R.id.emptyCommentSubText);

        AppUtils.bindSendButton(commentInput, sendButton);
        boolean isDarkMode = AppUtils.isDarkMode(getContext());

        if (isDarkMode) {
            AppUtils.tintHex(emptyIcon, "#ffffff");
        }

        commentAdapter = new CommentAdapter2(getContext(), comments, new DeleteReplyPresenter((this)));
        commentsList.setLayoutManager(new LinearLayoutManager(getContext()));
        commentsList.setAdapter(commentAdapter);
        commentsList.setHasFixedSize(true);

        // Filters run in array order: newlines are stripped first, then GraphemeLengthFilter(200)
        // caps what remains.
        commentInput.setFilters(new InputFilter[]{
                new NewlineStripFilter(1),
                new GraphemeLengthFilter(200)
        });

        // 엔터 키 처리
        commentInput.setOnEditorActionListener(new EnterKeyListener(1));

        commentAdapter.registerAdapterDataObserver(new AdapterChangeObserver(this));

        // Send starts disabled, at 0.3 alpha and tinted gray; ForwardingTextWatcher with role 3 is
        // attached just below.
        sendButton.setEnabled(false);
        sendButton.setAlpha(0.3f);
        sendButton.setColorFilter(getResources().getColor(R.color.gray));

        commentInput.addTextChangedListener(new ForwardingTextWatcher(this, 3));
        sendButton.setOnClickListener(new CommentSubmitListener(this, 0));

        ImageView closeButton = view.findViewById(R.id.closeButton);
        if (isDarkMode) {
            AppUtils.tintHex(closeButton, "#ffffff");
        }
        closeButton.setOnClickListener(new CommentSubmitListener(this, 1));

        // getDialog is used without a null check, so this relies on the fragment being shown as a
        // dialog.
        getDialog().setOnShowListener(new DialogShowListener(this, 5));
        updateEmptyState();

        Window window = getDialog().getWindow();
        if (window != null) {
            // On API 30 and above the window neither resizes nor fits system windows, leaving
            // keyboard and bar insets to the listener set at the top; older versions let the
            // window resize for the keyboard.
            if (Build.VERSION.SDK_INT >= 30) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                WindowCompat.setDecorFitsSystemWindows(window, false);
            } else {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }

        updateEmptyState();

        // With a custom theme, colours derive from endColor at fixed alphas: 0.4 for the empty
        // icon, 0.6 and 0.5 for the empty texts, 0.15 for the input background and 0.5 for the
        // hint. When a theme exists, the dark-mode white tint on emptyIcon is replaced here.
        theme = AppUtils.getCustomTheme(getContext());
        if (theme != null) {
            ColorHelper.applyBackground(view, theme);
            ColorHelper.applyHandle(dragHandle, theme);
            ColorHelper.applyTextColor(theme, commentCount);
            ColorHelper.applyIconColor(theme, (ImageView) view.findViewById(R.id.closeButton));
            ColorHelper.applyDividers(theme, view.findViewById(R.id.divider1), view.findViewById(R.id.divider2));

            if (emptyIcon != null)
                AppUtils.tintColor(emptyIcon, ColorHelper.withAlpha(0.4f, theme.endColor));
            if (emptyText != null)
                emptyText.setTextColor(ColorHelper.withAlpha(0.6f, theme.endColor));
            if (emptySubText != null)
                emptySubText.setTextColor(ColorHelper.withAlpha(0.5f, theme.endColor));

            View inputLayout = view.findViewById(R.id.inputLayout);
            if (inputLayout != null) {
                inputLayout.setBackgroundColor(theme.startColor);
            }

            if (commentInput != null) {
                int backgroundColor = ColorHelper.withAlpha(0.15f, theme.endColor);
                ColorHelper.applyInputBackground(backgroundColor, commentInput);
                commentInput.setTextColor(theme.endColor);
                commentInput.setHintTextColor(ColorHelper.withAlpha(0.5f, theme.endColor));
            }

            ColorHelper.applyButtonColor(theme, sendButton);
        }
    }
}
