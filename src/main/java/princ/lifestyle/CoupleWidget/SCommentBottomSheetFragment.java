/*
 * Shows a bottom sheet with the comments on one story document and lets the user post and delete
 * them. Posting puts a temporary item at the top of the shared comments list and then calls
 * CoupleFunctions.addComment. The Firestore story listener, started in onStart and removed in
 * onStop, rebuilds that same list from each snapshot. While rebuilding, it keeps items that are
 * still sending until a comment with the same author and text arrives. Deletes go through
 * SDataMgr, and the list only changes when the listener reports the result. onDestroyView nulls
 * the view fields, so late callbacks check isFragmentValid or null first.
 */
package princ.lifestyle.CoupleWidget;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.functions.HttpsCallableResult;

import java.util.ArrayList;
import java.util.List;

public class SCommentBottomSheetFragment extends BottomSheetDialogFragment {
    public static final String TAG = "CommentBottomSheet";

    /**
     * Static, so it is shared by every instance. Each listener snapshot copies its comment count
     * and comments into it when it is non-null, so the code holding the same SStoryItem sees the
     * new values.
     */
    public static SStoryItem selectItem;
    
    // 생성자에서 전달받은 데이터
    private String docId;

    // 수신 데이터
    private List<CommentItem> comments = new ArrayList<>();
    /**
     * Latest story snapshot from the listener. It is null until the first onChanged.
     */
    private SStoryItem recentItem = null;
    /**
     * Set in onStart and removed and cleared in onStop, so there is at most one live listener per
     * start/stop cycle.
     */
    private ListenerRegistration reg = null;

    // 댓글 전송 중 상태 관리
    private List<String> pendingCommentIds = new ArrayList<>(); // 전송 중인 댓글 ID들
    
    // 삭제 작업 락
    public boolean isDeleteLock = false;
    
    // Views
    private RecyclerView recyclerView;
    private EditText commentInput;
    private ImageButton sendButton;
    private View dragHandle;
    private TextView commentCount;
        
    // Firebase
    private FirebaseFirestore db;
    private FirebaseAuth auth;
    
    // Adapter
    private OFMCommentsAdapter commentAdapter;
    private RelativeLayout emptyCommentLayout;
    private ImageView emptyCommentIcon;
    private TextView emptyCommentText;
    private TextView emptyCommentSubText;

    /**
     * True only while the fragment is attached, not being removed, and has a context. Async
     * callbacks that arrive after dismissal check this before touching views, resources or toasts.
     */
    private boolean isFragmentValid() {
        return isAdded() && !isDetached() && !isRemoving() && getContext() != null;
    }

    /**
     * Keeps docId in the arguments bundle so it survives fragment recreation. onCreate reads it
     * back.
     */
    public static SCommentBottomSheetFragment newInstance(String docId) {
        SCommentBottomSheetFragment fragment = new SCommentBottomSheetFragment();
        Bundle args = new Bundle();
        args.putString("docId", docId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it is in onCreate and not
        // later.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
        
        // Initialize Firebase
        db = FirebaseFirestore.getInstance();
        auth = FirebaseAuth.getInstance();

        // With no arguments, docId stays null and is passed as null to the listener and the calls.
        if (getArguments() != null) {
            docId = getArguments().getString("docId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.s_fragment_comment_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // setupViews must come first because updateEmptyState and the other helpers read the view
        // fields it assigns.
        setupViews(view);
        setupBottomSheet();
        loadComments();
        setupKeyboardHandling();
        updateEmptyState();

    }

    private void setupViews(View view) {
        recyclerView = view.findViewById(R.id.commentsRecyclerView);
        commentInput = view.findViewById(R.id.commentInput);
        sendButton = view.findViewById(R.id.sendButton);
        dragHandle = view.findViewById(R.id.dragHandle);
        commentCount = view.findViewById(R.id.commentCount);
        emptyCommentLayout = view.findViewById(R.id.emptyCommentLayout);
        emptyCommentIcon = view.findViewById(R.id.emptyCommentIcon);
        emptyCommentText = view.findViewById(R.id.emptyCommentText);
        emptyCommentSubText = view.findViewById(R.id.emptyCommentSubText);
        
        // Setup RecyclerView with long click listener
        commentAdapter = new OFMCommentsAdapter(getContext(), comments, new OFMCommentsAdapter.OnCommentActionListener() {
            @Override
            public void onCommentLongClick(CommentItem comment) {
                // Long-press does nothing while a delete is in progress or when
                // PR.isConnectedCouple(false) is false.
                if (isDeleteLock || !PR.isConnectedCouple(false)) {
                    return;
                }
                showDeleteCommentDialog(comment);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(commentAdapter);
        recyclerView.setHasFixedSize(true);
        
        // Setup EditText to limit to one line
        commentInput.setFilters(new InputFilter[]{
            new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Check if source contains a newline character
                    for (int i = start; i < end; i++) {
                        // Any CR or LF in the inserted text turns the whole insertion into a copy
                        // with spaces, so pasting "a\nb" gives "a b". Returning null keeps the
                        // input as typed. The LengthFilter after this one then caps the field at
                        // 200 characters.
                        if (source.charAt(i) == '\n' || source.charAt(i) == '\r') {
                            // Filter out newlines by returning the source without newlines
                            return source.toString().replace("\n", " ").replace("\r", " ");
                        }
                    }
                    return null; // Allow the input
                }
            },
            new InputFilter.LengthFilter(200) // Max 200 characters
        });
        
        // Handle Enter key press on EditText
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                // Check if Enter key is pressed
                if (actionId == EditorInfo.IME_ACTION_SEND || 
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.getKeyCode() == android.view.KeyEvent.KEYCODE_ENTER && 
                     event.getAction() == android.view.KeyEvent.ACTION_DOWN)) {
                    // Send, Done and a hardware Enter press are consumed only so that no newline
                    // is inserted. Posting happens only through the send button.
                    return true; // Consume the event, don't insert newline
                }
                return false;
            }
        });

        // Register adapter data observer for empty state changes
        commentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Empty-state visibility is recalculated on full refreshes, inserts and removals,
            // which are the three notify calls this class makes.
            @Override
            public void onChanged() {
                super.onChanged();
                updateEmptyState();
            }
            
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                updateEmptyState();
            }
            
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateEmptyState();
            }
        });
        
        // Setup input listener
        sendButton.setEnabled(false);
        // Starts disabled and grey because the input starts empty.
        sendButton.setAlpha(0.3f);
        sendButton.setColorFilter(getResources().getColor(R.color.gray));
        
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled only when the trimmed text is non-empty, so input made only of spaces
                // keeps the button disabled.
                if (s.toString().trim().length() > 0) {
                    sendButton.setEnabled(true);
                    sendButton.setAlpha(1.0f);
                    sendButton.setColorFilter(getResources().getColor(R.color.primary_blue));
                } else {
                    sendButton.setEnabled(false);
                    sendButton.setAlpha(0.3f);
                    sendButton.setColorFilter(getResources().getColor(R.color.gray));
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {}
        });
        
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending stops early if the fragment is gone or the couple is not connected.
                if (!isFragmentValid()) {
                    return;
                }
                if (PR.isConnectedCouple(false) == false) return;

                String finalText = commentInput.getText().toString().trim();
                if (!finalText.isEmpty()) {
                    if (finalText.length() > 200) {
                        if (isFragmentValid()) {
                            Toast.makeText(getContext(), getString(R.string.reply_max_200), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }

                    // 업로드 제한 확인
                    if( PR.getUploadCnt(getContext()) >= PR.MAX_UPLOAD_COUNT )
                    {
                        // When PR's stored upload count has reached PR.MAX_UPLOAD_COUNT, nothing
                        // is added and the input is left as it is.
                        Toast.makeText(getContext(), R.string.day_upload_max, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Create temporary ID for this comment
                    String tempId = "temp_" + System.currentTimeMillis();
                    
                    // Create temporary comment item
                    CommentItem tempComment = new CommentItem(tempId, PR.getUid(), finalText, true);
                    // The success and failure callbacks and the listener's rebuild use tempId to
                    // find this exact item in the list.
                    tempComment.tempId = tempId;
                    
                    // Update UI immediately - add to top of list
                    comments.add(0, tempComment);
                    if (isFragmentValid() && commentAdapter != null) {
                        // The pending comment is shown at position 0 straight away, before the
                        // server answers.
                        commentAdapter.notifyItemInserted(0);
                        recyclerView.scrollToPosition(0);
                    }
                    
                    // Clear input and disable send button
                    commentInput.setText("");
                    // The input stays disabled until the call completes. Both the success and
                    // failure paths turn it back on.
                    commentInput.setEnabled(false);
                    sendButton.setEnabled(false);
                    sendButton.setAlpha(0.3f);
                    sendButton.setColorFilter(getResources().getColor(R.color.gray));
                    updateEmptyState();
                    
                    // The upload count goes up before the call, so a failed send still counts
                    // toward the limit.
                    PR.setUploadCnt(getContext());

                    // Add comment to Firebase
                    
                    CoupleFunctions.addComment(PR.sCoupleDoc.coupleId, docId, finalText)
                    .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                        @Override
                        public void onSuccess(HttpsCallableResult result) {
                            // On success, the temporary item is removed after 200 ms. If a
                            // listener snapshot with the same uid and body came first, the item
                            // has already been replaced and the removal finds nothing.
                            if (!isFragmentValid()) {
                                return;
                            }

                            // Success - small delay then remove
                            removeSendingComment(tempId);
                            
                            // Add subtle vibration feedback
                            if (getContext() != null) {
                                android.os.Vibrator vibrator = (android.os.Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
                                if (vibrator != null && vibrator.hasVibrator()) {
                                    // Short 50 ms haptic confirmation using the long-argument
                                    // vibrate call.
                                    vibrator.vibrate(50); // 50ms vibration
                                }
                            }
                            
                            // Re-enable input
                            if (commentInput != null) {
                                // Only the input is re-enabled. The send button comes back when
                                // the TextWatcher sees new non-empty text.
                                commentInput.setEnabled(true);
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                                if (!isFragmentValid()) {
                                    return;
                                }
                                
                                // Remove temporary comment and restore input
                                for (int i = 0; i < comments.size(); i++) {
                                    // Removes only the first item with this tempId. If a snapshot
                                    // has already dropped it, nothing is removed.
                                    CommentItem item = comments.get(i);
                                    if (item.tempId != null && item.tempId.equals(tempId)) {
                                        comments.remove(i);
                                        commentAdapter.notifyItemRemoved(i);
                                        break;
                                    }
                                }
                                
                                // Restore input text
                                if (commentInput != null) {
                                    // Putting the text back fires the TextWatcher too. The button
                                    // is also restored explicitly below.
                                    commentInput.setText(finalText);
                                    commentInput.setEnabled(true);
                                }
                                
                                // Re-enable send button
                                if (sendButton != null) {
                                    sendButton.setEnabled(true);
                                    sendButton.setAlpha(1.0f);
                                    sendButton.setColorFilter(getResources().getColor(R.color.primary_blue));
                                }
                                
                                if (isFragmentValid()) {
                                    // The exception message is shown to the user as it is.
                                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                        }
                    });

                }
            }
        });
        
        // Close button click listener
        View closeButton = view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing leads to onStop, which removes the Firestore listener.
                dismiss();
            }
        });
    }
    
    /**
     * Posts on a Handler built with the no-argument constructor, which uses the calling thread's
     * Looper. After 200 ms it removes the first item whose tempId matches, or does nothing if none
     * does or the fragment is no longer valid.
     */
    private void removeSendingComment(String tempId)
    {
        // Small delay then remove the temporary comment
        final String finalTempId = tempId; // 전달받은 tempId 사용
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFragmentValid()) {
                    return;
                }

                // Remove temporary comment from list
                for (int i = 0; i < comments.size(); i++) {
                    CommentItem item = comments.get(i);
                    if (item.tempId != null && item.tempId.equals(finalTempId)) {
                        comments.remove(i);
                        if (commentAdapter != null) {
                            commentAdapter.notifyItemRemoved(i);
                        }
                        break;
                    }
                }
            }
        }, 200);
    }

    /**
     * Chooses between the list and the empty layout based on the comments list, not the adapter.
     * The header text is the same in both branches.
     */
    private void updateEmptyState() {
        if (!isFragmentValid()) {
            return;
        }
        
        if (comments.isEmpty()) {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            if (emptyCommentLayout != null) {
                emptyCommentLayout.setVisibility(View.VISIBLE);
            }
            if (commentCount != null) {
                commentCount.setText(getString(R.string.reply));
            }
        } else {
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (emptyCommentLayout != null) {
                emptyCommentLayout.setVisibility(View.GONE);
            }
            if (commentCount != null) {
                commentCount.setText(getString(R.string.reply));
            }
        }
    }

    /**
     * Only the signed-in FirebaseAuth user whose uid equals comment.uid gets the dialog. For
     * anyone else, or with no user, the long-press silently does nothing.
     */
    private void showDeleteCommentDialog(CommentItem comment) {
        // Only the author may delete a comment
        
        String currentUserId = null;
        
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            currentUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        }
        
        if (currentUserId == null || !currentUserId.equals(comment.uid)) {
            return;
        }
        
        // The background drawable is set on the window of the dialog returned by show(), because
        // that window exists only after the dialog is shown.
        new android.app.AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.reply_delete))
                .setMessage(getString(R.string.really_delete))
                .setPositiveButton(getString(R.string.delete), (d, w) -> {
                    deleteCommentSimple(comment);
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show().getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
    }
    
    /**
     * Nothing is removed from the list here. The comment disappears when the listener delivers the
     * updated story.
     */
    private void deleteCommentSimple(CommentItem comment) {
        // 락이 걸려있으면 실행하지 않음
        if (isDeleteLock) {
            return;
        }

        // 업로드 제한 확인
        if( PR.getUploadCnt(getContext()) >= PR.MAX_UPLOAD_COUNT ) {
            Toast.makeText(getContext(), R.string.day_upload_max, Toast.LENGTH_SHORT).show();
            return;
        }
        // The count is charged before the request, so a failed delete still uses up one upload.
        PR.setUploadCnt(getContext());
        
        // 락 설정
        isDeleteLock = true;
        
        // Firebase에서 댓글 삭제 (SDataMgr 사용)
        SDataMgr.deleteLoveStoryComment(getContext(), docId, comment, new SDataMgr.DeleteCallback() {
            @Override
            public void onSuccess(String requestId) {
                // 성공 시 락 해제
                isDeleteLock = false;
                // UI는 리스너를 통해 자동으로 업데이트됨
            }
            
            @Override
            public void onError(String requestId, Exception error) {
                // 실패 시 락 해제
                isDeleteLock = false;
                // The lock is cleared even if the fragment is gone, and only the toast depends on
                // validity.
                if (isFragmentValid()) {
                    Toast.makeText(getContext(), getString(R.string.reply_delete_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    /**
     * When the dialog shows, it finds the Material bottom sheet container and sets both its peek
     * height and max height to 90% of the display height. For example, 2000 px gives (int)(2000 *
     * 0.9) = 1800. It then opens fully expanded. If the container is not found, nothing is
     * changed.
     */
    private void setupBottomSheet() {
        // Set the bottom sheet to full height
        getDialog().setOnShowListener(dialog -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog;
            View bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                
                // 화면 높이의 90%로 설정
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                int targetHeight = (int) (screenHeight * 0.9);
                behavior.setPeekHeight(targetHeight);
                
                // State 설정 - 전체 높이 시작
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                
                // 최대 높이 설정
                behavior.setMaxHeight(targetHeight);
                
                // 드래그 가능하게 설정
                behavior.setDraggable(true);
                
                // 다른 설정
                behavior.setHideable(true);
                behavior.setHalfExpandedRatio(0.5f);
                behavior.setSkipCollapsed(false);
            }
        });
    }
    
    /**
     * ADJUST_RESIZE shrinks the dialog window when the keyboard opens, so the input row stays
     * visible above it.
     */
    private void setupKeyboardHandling() {
        // Handle keyboard appearance
        getDialog().getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );
    }
    
    /**
     * No data is fetched here. Comments only arrive through the listener registered in onStart.
     */
    private void loadComments() {
        updateEmptyState();
    }
    
    /**
     * The listener is registered on every start and removed on every stop, so no updates come in
     * while the sheet is not visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        
        if (!isFragmentValid()) {
            return;
        }
        
        // 스토리 아이템 감지 시작
        reg = SDataMgr.startLoveStoryListener(PR.sCoupleDoc.coupleId, docId, new SDataMgr.OnStateListener() {
            @Override
            public void onChanged(SStoryItem item) {
                if (!isFragmentValid()) {
                    Log.d(TAG, "Fragment is not valid, skipping update");
                    return;
                }
                
                // The snapshot is kept so its count and comments can be copied into selectItem
                // below.
                recentItem = item;
                
                // 전송 중인 댓글(isSending=true && tempId 있음) 수집
                List<CommentItem> sendingComments = new ArrayList<>();
                // Collects items flagged isSending that have a tempId. After the list is cleared
                // they are put back first, ahead of the server comments.
                for (CommentItem comment : comments) {
                    if (comment.isSending && comment.tempId != null) {
                        sendingComments.add(comment);
                    }
                }
                
                // 전송 중인 댓글만 남기고 모든 댓글 제거
                comments.clear();
                comments.addAll(sendingComments);
                
                // 리스너에서 받은 댓글을 최신순 그대로 처리
                for (CommentItem firestoreComment : item.comments) {
                    boolean isDuplicate = false;
                    CommentItem duplicateSendingComment = null;
                    
                    // 전송 중인 댓글과 중복 체크
                    for (CommentItem sendingComment : sendingComments) {
                        // A pending item is matched to a server comment by equal uid and body. For
                        // example, a pending "hi" by u1 and a snapshot "hi" by u1 remove the
                        // pending copy and add the server one in its place in snapshot order.
                        if (sendingComment.uid.equals(firestoreComment.uid) && 
                            sendingComment.body.equals(firestoreComment.body)) {
                            isDuplicate = true;
                            duplicateSendingComment = sendingComment;
                            break;
                        }
                    }
                    
                    // 전송 중인 중복 댓글이 있으면 제거
                    if (isDuplicate && duplicateSendingComment != null) {
                        comments.remove(duplicateSendingComment);
                    }
                    
                    // Firestore 순서 그대로 추가
                    comments.add(firestoreComment);
                }
                
                if (isFragmentValid() && commentAdapter != null) {
                    // A full refresh is used because the rebuild can move every position.
                    commentAdapter.notifyDataSetChanged();
                    updateEmptyState();
                }

                if( recentItem != null && selectItem != null )
                {
                    // The references are assigned, not copied, so selectItem.comments is the same
                    // list object as the snapshot's.
                    selectItem.commentCount = recentItem.commentCount;
                    selectItem.comments = recentItem.comments;
                }

            }

            @Override
            public void onError(String requestId, Exception e) {
                // The listener reports a missing story with the requestId "Not Found." and the
                // sheet closes. Any other requestId is shown as a toast.
                if( requestId.equals("Not Found.") )
                {
                    dismiss();
                    return;
                }

                if (isFragmentValid()) {
                    Toast.makeText(getContext(), requestId, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // Removes the listener so no snapshots are sent to a stopped fragment.
        if (reg != null) {
            reg.remove();
            reg = null;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onDestroyView() {
        // View 참조 해제
        recyclerView = null;
        // The adapter and views are released with the view hierarchy. Callbacks that outlive it
        // see null fields or an invalid fragment and return early.
        commentAdapter = null;
        commentInput = null;
        sendButton = null;
        dragHandle = null;
        commentCount = null;
        emptyCommentLayout = null;
        emptyCommentIcon = null;
        emptyCommentText = null;
        emptyCommentSubText = null;
        
        super.onDestroyView();
    }
    

}
