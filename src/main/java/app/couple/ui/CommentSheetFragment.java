/*
 * Bottom sheet that shows the replies on one document, named by the docId argument, and lets the
 * user write a new one. onCreate reads docId, and onViewCreated wires the list, the input filters,
 * the send and close buttons and the optional theme colours. onStart attaches a Firestore snapshot
 * listener on Couples/{couple id}/OFM/{docId} and onStop detaches it, so updates arrive only while
 * the sheet is started. The comments list is the one the adapter is built on, and updateEmptyState
 * switches between that list and the empty placeholder. Views are nulled in onDestroyView, so
 * updateEmptyState checks isReady and each view for null before using it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;

import app.media2.MultiTaskHandler;
import princ.lifestyle.CoupleWidget.R;

public class CommentSheetFragment extends BottomSheetDialogFragment {
    public static PostData sharedSession;
    public RecyclerView commentsList;
    public CommentAdapter commentAdapter;
    public EditText commentInput;
    public PostData userProfile = null;
    public ImageButton sendButton;
    public View dragHandle;
    public TextView commentCount;
    public String docId;
    /**
     * Created once per fragment instance and given to CommentAdapter, so it outlives each view;
     * updateEmptyState reads it to choose between list and placeholder.
     */
    public final ArrayList comments = new ArrayList<>();
    /**
     * Set in onStart, then removed and nulled in onStop, so at most one Firestore listener is
     * registered per start.
     */
    public ListenerRegistration listenerRegistration = null;
    public boolean loading = false;
    public ColorTheme colorTheme = null;
    public boolean dismissed = false;

    public CommentSheetFragment() {
        // result intentionally unused
        new ArrayList<>();
    }

    /**
     * True only while the fragment is attached and has a context; it guards UI work that can be
     * triggered after the sheet closes.
     */
    public final boolean isReady() {
        return isAdded() && !isDetached() && !isRemoving() && getContext() != null;
    }
    public RelativeLayout emptyLayout;
    public ImageView emptyIcon;
    public TextView emptyText;
    public TextView emptySubText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the custom bottom-sheet theme before the dialog is built, which setStyle requires.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        // These calls only make sure the Firebase singletons exist; their results are not kept.
        FirebaseFirestore.getInstance();
        FirebaseAuth.getInstance();
        // Without arguments docId stays null, and onStart then dismisses the sheet.
        if (getArguments() != null) {
            docId = getArguments().getString("docId");
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.s_fragment_comment_bottom_sheet, container, false);
    }
    @Override
    public void onDestroyView() {
        // Drops the view references because the fragment can outlive its view; code that runs
        // later must null-check them.
        commentsList = null;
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
    public void onStart() {
        super.onStart();
        // When not attached, it returns without listening and without dismissing.
        if (!isReady()) return;
        if (docId != null) {
            CoupleData couple = AppUtils.currentCouple;
            if (couple != null) {
                String coupleId = couple.id;
                ReplyDeleteListener callback = new ReplyDeleteListener(this);
                // Listens to the single document. Each snapshot goes to a CommentLoadCallback in
                // mode 0 that wraps a ReplyDeleteListener on this fragment.
                listenerRegistration = FirebaseFirestore.getInstance().collection("Couples").document(coupleId).collection("OFM").document(docId).addSnapshotListener(new CommentLoadCallback(callback, 0));
                return;
            }
        }
        // Reached when docId or the current couple is missing: there is nothing to load, so the
        // sheet closes.
        dismiss();
    }
    @Override
    public void onStop() {
        super.onStop();
        if (listenerRegistration != null) {
            // Stops snapshot callbacks while the sheet is stopped; onStart registers a new
            // listener, which gets a fresh initial snapshot.
            listenerRegistration.remove();
            listenerRegistration = null;
        }
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewCompat.setOnApplyWindowInsetsListener(view, new MultiTaskHandler(27));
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
        commentAdapter = new CommentAdapter(getContext(), comments, new ReplyDeleteListener(this));
        commentsList.setLayoutManager(new LinearLayoutManager(getContext()));
        commentsList.setAdapter(commentAdapter);
        commentsList.setHasFixedSize(true);
        // Filters run in array order: newline handling by NewlineStripFilter in mode 2 first, then
        // a cap of 200 graphemes.
        commentInput.setFilters(new InputFilter[]{new NewlineStripFilter(2), new GraphemeLengthFilter(200)});
        commentInput.setOnEditorActionListener(new EnterKeyListener(2));
        commentAdapter.registerAdapterDataObserver(new AdapterChangeObserver2(this));
        // The send button starts disabled, 30% opaque and tinted grey.
        sendButton.setEnabled(false);
        sendButton.setAlpha(0.3f);
        sendButton.setColorFilter(getResources().getColor(R.color.gray));
        commentInput.addTextChangedListener(new ForwardingTextWatcher(this, 5));
        // The same listener class serves send (mode 0) and close (mode 1).
        sendButton.setOnClickListener(new CommentSubmitListener2(this, 0));
        ImageView closeButton = view.findViewById(R.id.closeButton);
        // In dark mode the close button and empty icon are tinted white; a custom theme applied
        // below can retint both.
        if (AppUtils.isDarkMode(requireContext())) {
            AppUtils.setTintHex(closeButton, "#ffffff");
            AppUtils.setTintHex(emptyIcon, "#ffffff");
        }
        closeButton.setOnClickListener(new CommentSubmitListener2(this, 1));
        getDialog().setOnShowListener(new DialogShowListener(this, 6));
        // Sets list or placeholder visibility from comments already held, before any snapshot
        // arrives.
        updateEmptyState();
        Window window = getDialog().getWindow();
        if (window != null) {
            // On Android 11 and later the window neither resizes nor pans for the keyboard and
            // draws edge to edge, leaving the keyboard to window insets; older versions resize the
            // window instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                WindowCompat.setDecorFitsSystemWindows(window, false);
            } else window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        updateEmptyState();
        colorTheme = AppUtils.getCustomTheme(getContext());
        // Without a custom theme the layout's default colours stay.
        if(colorTheme == null) return;
        ColorHelper.applyBackground(view, colorTheme);
        ColorHelper.applyHandleColor(dragHandle, colorTheme);
        ColorHelper.applyTextColor(colorTheme, commentCount);
        ColorHelper.applyIconColor(colorTheme, view.findViewById(R.id.closeButton));
        ColorHelper.applyDividerColors(colorTheme, view.findViewById(R.id.divider1), view.findViewById(R.id.divider2));
        // Empty-state views use the theme's end colour at 40%, 60% and 50% alpha.
        if (emptyIcon != null) AppUtils.setTintColor(emptyIcon, ColorHelper.withAlpha(0.4f, colorTheme.endColor));
        if (emptyText != null) emptyText.setTextColor(ColorHelper.withAlpha(0.6f, colorTheme.endColor));
        if (emptySubText != null) emptySubText.setTextColor(ColorHelper.withAlpha(0.5f, colorTheme.endColor));
        View inputLayout = view.findViewById(R.id.inputLayout);
        if (inputLayout != null) {
            inputLayout.setBackgroundColor(colorTheme.startColor);
        }
        if (commentInput != null) {
            // The input gets a 15% alpha background, text in the full end colour and a half-alpha
            // hint.
            ColorHelper.applyInputBackground(ColorHelper.withAlpha(0.15f, colorTheme.endColor), commentInput);
            commentInput.setTextColor(colorTheme.endColor);
            commentInput.setHintTextColor(ColorHelper.withAlpha(0.5f, colorTheme.endColor));

        }
        ColorHelper.applyButtonColor(colorTheme, sendButton);
    }
    /**
     * Shows the list when comments has entries and the placeholder when it is empty; each view is
     * null-checked because this can run after onDestroyView.
     */
    public final void updateEmptyState() {
        if (!isReady()) return;
        if (comments.isEmpty()) {
            if (commentsList != null) commentsList.setVisibility(View.GONE);
            if (emptyLayout != null) emptyLayout.setVisibility(View.VISIBLE);
            if (commentCount != null) commentCount.setText(getString(R.string.reply));
        } else {
            if (commentsList != null) commentsList.setVisibility(View.VISIBLE);
            if (emptyLayout != null) emptyLayout.setVisibility(View.GONE);
            if (commentCount != null) commentCount.setText(getString(R.string.reply));
        }
    }
}
