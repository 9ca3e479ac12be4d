/*
 * Shows the comments on one shared item, identified by docId, in a bottom sheet where the
 * signed-in user can send and delete comments. onViewCreated wires the views, input rules and
 * sheet sizing. Between onStart and onStop a realtime listener from SDataMgr rebuilds the comments
 * list on every update. Sending puts a placeholder at the top of the list and locks input until
 * CoupleFunctions.addOFMComment reports back. The comments list, shared by reference with the
 * adapter, is the state that the listener, the send callbacks and the empty-state view all read
 * and change.
 */
package princ.lifestyle.CoupleWidget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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

public class SOFMCommentBottomSheetFragment extends BottomSheetDialogFragment {
    public static final String TAG = "OFMCommentBottomSheet";
    /**
     * Read from the arguments in onCreate and passed to the listener, send and delete calls; it
     * stays null if the fragment was built without the "docId" argument.
     */
    private String docId;
    private OFMCommentsAdapter commentAdapter;
    private RecyclerView recyclerView;
    private EditText commentInput;
    private ImageButton sendButton;
    private View dragHandle;
    private TextView commentCount;
    private RelativeLayout emptyCommentLayout;
    private ImageView emptyCommentIcon;
    private TextView emptyCommentText;
    private TextView emptyCommentSubText;
    /**
     * Holds the most recent snapshot delivered by the listener; it is used only to copy counts and
     * comments into selectItem.
     */
    private SOFM recentItem = null;
    /**
     * Static, so it outlives any one fragment; whenever it and recentItem are both set, each
     * listener update copies commentCount and comments into whatever object the caller stored
     * here.
     */
    public static SOFM selectItem;
    private FirebaseFirestore db;
    private FirebaseAuth auth;
    /**
     * The same list object is handed to the adapter, so it is always changed in place and followed
     * by a notify call; pending placeholders have a tempId and are kept at the front during
     * rebuilds.
     */
    private List<CommentItem> comments = new ArrayList<>();
    private ListenerRegistration reg = null;
    /**
     * Set when a send starts and cleared in the success or failure callback, so a second tap
     * cannot start another send while one is in flight.
     */
    private boolean isSendLock = false;
    private List<String> pendingCommentIds = new ArrayList<>();

    /**
     * Guard for asynchronous callbacks, which can arrive after the fragment has been detached or
     * removed and would otherwise touch a missing Context or views.
     */
    private boolean isFragmentValid() {
        return isAdded() && !isDetached() && !isRemoving() && getContext() != null;
    }

    /**
     * Passing docId through the arguments Bundle rather than a field lets the framework restore it
     * when it recreates the fragment.
     */
    public static SOFMCommentBottomSheetFragment newInstance(String docId) {
        SOFMCommentBottomSheetFragment fragment = new SOFMCommentBottomSheetFragment();
        Bundle args = new Bundle();
        args.putString("docId", docId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the custom bottom sheet
        // theme to take effect.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);

        db = FirebaseFirestore.getInstance();
        auth = FirebaseAuth.getInstance();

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

        // setupViews must come first because updateEmptyState and the other steps read the view
        // fields it assigns; getDialog is already available at this point in the lifecycle.
        setupViews(view);
        setupBottomSheet();
        loadComments();
        setupKeyboardHandling();
        updateEmptyState(); // 초기 상태 설정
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

        // The adapter receives the comments list itself, so every later add, remove or clear on
        // that list is what the adapter displays.
        commentAdapter = new OFMCommentsAdapter(getContext(), comments, 
            new OFMCommentsAdapter.OnCommentActionListener() {
            @Override
            public void onCommentLongClick(CommentItem comment) {
                // Long presses are ignored while a delete is still running or when
                // PR.isConnectedCouple(false) returns false.
                if (isDeleteLock || !PR.isConnectedCouple(false))
                    return;

                // Ask for confirmation before deleting
                showDeleteCommentDialog(comment);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(commentAdapter);
        
        // 성능 최적화 설정
        recyclerView.setHasFixedSize(true);

        // Block newlines in EditText
        commentInput.setFilters(new InputFilter[]{
            new InputFilter() {
                // If any inserted character is a line break, the whole inserted text is returned
                // with each \n or \r turned into a space, e.g. pasting "a\nb" yields "a b";
                // returning null accepts the input unchanged. The result then passes through the
                // 200-character LengthFilter, which runs next in the array.
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    for (int i = start; i < end; i++) {
                        if (source.charAt(i) == '\n' || source.charAt(i) == '\r') {
                            return source.toString().replace("\n", " ").replace("\r", " ");
                        }
                    }
                    return null; // keep original
                }
            },
            new InputFilter.LengthFilter(200)
        });

        // Consume send/done actions and Enter key presses
        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the action, so Send, Done or Enter neither adds a line
                // nor sends anything; sending happens only through the button. Because && binds
                // tighter than ||, the key code and action checks apply only when an event is
                // present.
                return (actionId == EditorInfo.IME_ACTION_SEND 
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN);
            }
        });

        // 어댑터 데이터 변경 감지
        commentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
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

        // Enable/disable send button based on input
        sendButton.setEnabled(false);
        // The input starts empty, so the button starts dimmed and disabled until the TextWatcher
        // sees text.
        sendButton.setAlpha(0.3f);
        sendButton.setColorFilter(getResources().getColor(R.color.gray));
        
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means input made only of spaces keeps the button disabled.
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
                if (!isFragmentValid())
                    return;
                if (!PR.isConnectedCouple(false))
                    return;
                if (isSendLock)
                    return;

                String text = commentInput.getText().toString().trim();
                if (text.isEmpty())
                    return;
                // The length is checked again on the trimmed text even though the input field
                // itself already caps entries at 200 characters.
                int maxLen = 200;
                if (text.length() > maxLen) {
                    if (isFragmentValid()) {
                        Toast.makeText(getContext(), getString(R.string.reply_max_200), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // The count is bumped at setUploadCnt before the server call returns, so every
                // attempt that gets past this check counts toward the limit, whatever its outcome.
                if (PR.getUploadCnt(getContext()) >= PR.MAX_UPLOAD_COUNT) {
                    Toast.makeText(getContext(), R.string.day_upload_max, Toast.LENGTH_SHORT).show();
                    return;
                }

                // final text for server
                final String finalText = text;

                // Create sending placeholder with temporary ID
                final String tempId = "temp_" + System.currentTimeMillis();
                // The listener keeps a comment across rebuilds only if isSending is true and
                // tempId is set, and the removal loops match on tempId, so setting tempId here is
                // what lets the placeholder be found again.
                CommentItem sendingComment = new CommentItem(tempId, PR.getUid(), finalText, true);
                sendingComment.tempId = tempId; // 임시 ID 설정
                // The placeholder goes to index 0 and the list is scrolled there, so the newest
                // comment appears at the top.
                comments.add(0, sendingComment);
                if (isFragmentValid() && commentAdapter != null) {
                    commentAdapter.notifyItemInserted(0);
                    recyclerView.scrollToPosition(0);
                }
                
                // Clear input and reset state
                commentInput.setText("");
                // Input stays disabled until a callback re-enables it, and isSendLock is set just
                // below, so only one comment can be in flight at a time.
                commentInput.setEnabled(false);
                sendButton.setEnabled(false);
                sendButton.setAlpha(0.3f);
                sendButton.setColorFilter(getResources().getColor(R.color.gray));
                updateEmptyState(); // 댓글 추가 후 빈 상태 업데이트
                
                PR.setUploadCnt(getContext());
                isSendLock = true;

                CoupleFunctions.addOFMComment(PR.sCoupleDoc.coupleId, docId, finalText)
                    .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                        @Override
                        public void onSuccess(HttpsCallableResult httpsCallableResult) {
                            if (!isFragmentValid()) return;

                            isSendLock = false;
                            // DO AFTER SEND
                            removeSendingComment(tempId);

                            if (getContext() != null) {
                                Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
                                if (v != null && v.hasVibrator()) {
                                    v.vibrate(50);
                                }
                            }

                            // 전송 완료 후 입력 필드 재활성화
                            if (commentInput != null)
                                commentInput.setEnabled(true);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (!isFragmentValid()) return;

                            isSendLock = false;
                            // 임시 댓글 제거
                            for (int i = 0; i < comments.size(); i++) {
                                if (comments.get(i).tempId != null && comments.get(i).tempId.equals(tempId)) {
                                    comments.remove(i);
                                    commentAdapter.notifyItemRemoved(i);
                                    break;
                                }
                            }
                            // 원본 텍스트 복원
                            if (commentInput != null) {
                                commentInput.setText(finalText);
                                commentInput.setEnabled(true);
                            }
                            // 전송 버튼 활성화
                            if (sendButton != null) {
                                // The button is turned back on explicitly because the restored
                                // text is not trimmed-checked here, unlike in the TextWatcher
                                // path.
                                sendButton.setEnabled(true);
                                sendButton.setAlpha(1.0f);
                                sendButton.setColorFilter(getResources().getColor(R.color.primary_blue));
                            }
                            if (isFragmentValid())
                                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
            }
        });

        // Close button
        view.findViewById(R.id.closeButton).setOnClickListener(v -> dismiss());
    }

    // 전송 완료된 임시 댓글을 잠시 후 목록에서 제거
    private void removeSendingComment(String tempId) {
        // The no-argument Handler posts to the calling thread's looper; this runs from the Task
        // success listener, which Tasks delivers on the main thread, so the removal also runs
        // there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFragmentValid()) return;

                // 임시 댓글 제거
                for (int i = 0; i < comments.size(); i++) {
                    // The placeholder is searched for by tempId rather than kept by index, because
                    // a listener rebuild can reorder or replace the list during the 200 ms wait.
                    if (comments.get(i).tempId != null && comments.get(i).tempId.equals(tempId)) {
                        comments.remove(i);
                        if (commentAdapter != null) {
                            commentAdapter.notifyItemRemoved(i);
                        }
                        break;
                    }
                }
            }
        }, 200); // 200ms 지연
    }

    /**
     * Called directly and from the adapter observer; it toggles the list and the empty layout, and
     * both branches set the same header text.
     */
    private void updateEmptyState() {
        if (!isFragmentValid())
            return;

        if (comments.isEmpty()) {
            // 빈 상태 표시
            if (recyclerView != null)
                recyclerView.setVisibility(View.GONE);
            if (emptyCommentLayout != null)
                emptyCommentLayout.setVisibility(View.VISIBLE);

            // 카운트 업데이트
            if (commentCount != null)
                commentCount.setText(getString(R.string.reply));
        } else {
            // 댓글이 있는 상태
            if (recyclerView != null)
                recyclerView.setVisibility(View.VISIBLE);
            if (emptyCommentLayout != null)
                emptyCommentLayout.setVisibility(View.GONE);

            // 카운트 업데이트
            if (commentCount != null)
                commentCount.setText(getString(R.string.reply));
        }
    }

    private void showDeleteCommentDialog(CommentItem comment) {
        String currentUid = null;
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            currentUid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        }

        // Only the author's own comments can be deleted: the current Firebase user's uid must
        // equal comment.uid, and otherwise a long press does nothing.
        if (currentUid != null && currentUid.equals(comment.uid)) {
            new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.reply_delete))
                .setMessage(getString(R.string.really_delete))
                .setPositiveButton(getString(R.string.delete), (dialog, which) -> {
                    deleteCommentSimple(comment);
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show().getWindow().setBackgroundDrawableResource(R.drawable.rounded_dialog_bg);
        }
    }

    /**
     * Set while a delete request is running; the long-press handler and deleteCommentSimple both
     * return early while it is true.
     */
    public boolean isDeleteLock = false;

    /**
     * Deletes use the same daily upload counter as sends. This method never edits the comments
     * list, so the comment disappears from view only when the listener delivers an updated
     * snapshot.
     */
    private void deleteCommentSimple(CommentItem comment) {
        if (isDeleteLock)
            return;
        if (PR.getUploadCnt(getContext()) >= PR.MAX_UPLOAD_COUNT) {
            Toast.makeText(getContext(), R.string.day_upload_max, Toast.LENGTH_SHORT).show();
            return;
        }
        PR.setUploadCnt(getContext());
        isDeleteLock = true;

        SDataMgr.deleteOFMComment(getContext(), docId, comment, new SDataMgr.DeleteCallback() {
            @Override
            public void onSuccess(String message) {
                isDeleteLock = false;
            }

            @Override
            public void onError(String message, Exception e) {
                isDeleteLock = false;
                if (isFragmentValid())
                    Toast.makeText(getContext(), getString(R.string.reply_delete_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupBottomSheet() {
        // The design_bottom_sheet view can only be looked up once the dialog is shown, so sizing
        // is deferred to the show listener.
        getDialog().setOnShowListener(dialogInterface -> {
            View bottomSheet = ((BottomSheetDialog) dialogInterface).findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                // 화면 높이의 90%로 설정
                int peekHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.9);

                // 기본 동작 설정
                behavior.setPeekHeight(peekHeight);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setMaxHeight(peekHeight);
                behavior.setDraggable(true);
                behavior.setHideable(true);
                behavior.setHalfExpandedRatio(0.5f);
                behavior.setSkipCollapsed(false);
            }
        });
    }

    private void setupKeyboardHandling() {
        // Resize the dialog when the keyboard is shown
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * No data is fetched here; comments arrive only through the listener registered in onStart.
     */
    private void loadComments() {
        updateEmptyState(); // 초기 빈 상태 설정
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isFragmentValid()) {
            return;
        }
        // App in Foreground
        reg = SDataMgr.startOFMListener(PR.sCoupleDoc.coupleId, docId, new SDataMgr.OnOFMStateListener() {
            @Override
            public void onChanged(SOFM recentlyOFM) {
                if (!isFragmentValid()) {
                    Log.d(TAG, "Fragment is not valid, skipping update");
                    return;
                }

                recentItem = recentlyOFM;

                // 임시 댓글만 보존하고 나머지는 새로 로드
                List<CommentItem> tempComments = new ArrayList<>();
                for (CommentItem comment : comments) {
                    if (comment.isSending && comment.tempId != null)
                        tempComments.add(comment);
                }

                // 기존 목록 초기화
                comments.clear();
                // 임시 댓글들 먼저 추가
                comments.addAll(tempComments);

                // 서버에서 받은 댓글들 추가 (중복 방지)
                for (CommentItem comment : recentlyOFM.comments) {
                    boolean isDuplicate = false;
                    CommentItem tempComment = null;

                    // 임시 댓글과 내용이 같은지 확인
                    for (CommentItem temp : tempComments) {
                        // Matching is by author and text because the server copy does not carry
                        // the temporary id.
                        if (temp.uid.equals(comment.uid) && temp.body.equals(comment.body)) {
                            isDuplicate = true;
                            tempComment = temp;
                            break;
                        }
                    }

                    // 중복이면 임시 댓글 제거
                    if (isDuplicate && tempComment != null)
                        comments.remove(tempComment);

                    comments.add(comment);
                }

                if (isFragmentValid() && commentAdapter != null) {
                    // A full refresh is used because the list was cleared and refilled, so no
                    // single insert or remove position applies.
                    commentAdapter.notifyDataSetChanged();
                    updateEmptyState(); // 어댑터 업데이트 후 빈 상태 업데이트
                }

                if (recentItem != null && selectItem != null) {
                    selectItem.commentCount = recentItem.commentCount;
                    selectItem.comments = recentItem.comments;
                }
            }

            @Override
            public void onError(String errorMsg, Exception e) {
                // An error message equal to "Not Found." closes the sheet; any other error is
                // shown as a toast.
                if (errorMsg.equals("Not Found.")) {
                    dismiss();
                } else if (isFragmentValid()) {
                    Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the registration stops Firestore updates while the sheet is stopped; clearing
        // reg lets the next onStart register a fresh one.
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
        // 메모리 누수 방지를 위해 뷰 참조 해제
        recyclerView = null;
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
