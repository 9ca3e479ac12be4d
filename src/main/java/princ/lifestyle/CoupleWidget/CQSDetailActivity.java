/*
 * Shows one couple-question document: its category icon and name, the question text read from the
 * local CoupleDatabase, both partners' answers in time order with heart icons, a reply count, and
 * a comment list with an input box. onCreate first requires a document id and a current couple id,
 * then wires views, filters and listeners and applies the color theme. If the static pendingDoc
 * has the same docId, onCreate binds it at once. Between onStart and onStop a Firestore snapshot
 * listener on Couples/{coupleId}/CQ/{docId} reports to a CQSDetailCallback wrapped in a
 * CommentLoadCallback. isActive and canShowUi let late callbacks skip UI work once the screen is
 * closing, and onDestroy clears pendingDoc and closes the store.
 */
package princ.lifestyle.CoupleWidget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.k;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import com.google.firebase.firestore.ListenerRegistration;

import app.couple.ui.ForwardingTextWatcher;
import app.couple.ui.CqAnswer;
import app.couple.ui.CommentAdapter;
import app.couple.ui.AppUtils;
import app.couple.ui.BackupInfo;
import app.couple.ui.Question;
import app.couple.ui.CqsClickListener;
import app.couple.ui.CoupleDatabase;
import app.couple.ui.CQSDetailCallback;
import app.couple.ui.DateFormatter;
import app.couple.ui.CommentLoadCallback;
import app.couple.ui.NewlineStripFilter;
import app.couple.ui.EnterKeyListener;
import app.couple.ui.GraphemeLengthFilter;
import app.couple.ui.CQSDetailObserver;
import app.couple.ui.ColorHelper;
import app.couple.ui.ColorTheme;

public class CQSDetailActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; bindDoc reads category names and question text
     * from it, so bindDoc must not run after onDestroy.
     */
    public CoupleDatabase store = null;
    public String docId;
    public Question doc = null;
    /**
     * Static, so one value is shared by every instance; onCreate binds it only when its docId
     * matches this screen's docId, and any instance's onDestroy sets it back to null.
     */
    public static Question pendingDoc;

    public TextView questionView, titleView, commentCountView;
    public ImageView categoryIcon;

    public LinearLayout answerContainer;
    public RecyclerView commentsView;
    public EditText commentInput;
    public ImageButton sendButton;
    public CommentAdapter commentAdapter;
    /**
     * The same list is handed to the CommentAdapter in onCreate and tested by updateEmptyState, so
     * list contents and the empty placeholder must be kept in step.
     */
    public final ArrayList comments = new ArrayList<>();
    /**
     * Non-null only between onStart and onStop; onStop uses the null check to remove at most one
     * registration.
     */
    public ListenerRegistration listenerRegistration=null;
    /**
     * isActive is true from onCreate until onDestroy. canShowUi also checks finishing and
     * destroyed state. justLiked, submitting and isUpdating mark a like, a comment and a comment
     * deletion in flight.
     */
    public boolean justLiked=false, submitting=false, isUpdating=false, isActive=false;
    public ColorTheme theme=null;
    public boolean night=false;
    /**
     * Static, so the set lives for the whole process and is shared by every instance of this
     * screen.
     */
    public final static HashSet<String> likedDocIds = new HashSet<>();

    public RelativeLayout emptyCommentView;

    /**
     * Shows exactly one of the comment list and the empty placeholder. The null checks matter
     * because an early finish in onCreate leaves both view fields null, and canShowUi makes the
     * call a no-op once the screen is finishing or destroyed.
     */
    public static void updateEmptyState(CQSDetailActivity a) {
        if (!a.canShowUi()) return;
        if (a.comments.isEmpty()) {
            if(a.commentsView!=null) a.commentsView.setVisibility(View.GONE);
            if(a.emptyCommentView!=null) a.emptyCommentView.setVisibility(View.VISIBLE);
        } else {
            if(a.commentsView!=null) a.commentsView.setVisibility(View.VISIBLE);
            if(a.emptyCommentView!=null) a.emptyCommentView.setVisibility(View.GONE);
        }
    }

    /**
     * isActive alone is not enough, because it is already true when onCreate calls finish() and
     * stays true until onDestroy.
     */
    public final boolean canShowUi() {
        return isActive && !isFinishing() && !isDestroyed();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Uses the same fade as the early finish in onCreate, so both exits look alike.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cq_s_detail);
        AppUtils.applyWindowInsets(this, findViewById(android.R.id.content), Color.WHITE);

        // Set before the early-exit check, but canShowUi still returns false after that finish()
        // because isFinishing() is true.
        isActive = true;

        store = new CoupleDatabase(this);
        docId = getIntent().getStringExtra("cq_doc_id");
        // Without a document id and a couple id the Firestore path in onStart cannot be built.
        // Returning here leaves every view field null, which is why later code null-checks views
        // or goes through canShowUi first.
        if (docId == null || AppUtils.currentCouple == null || AppUtils.currentCouple.id == null) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }

        categoryIcon = findViewById(R.id.ivCategoryIcon);
        titleView = findViewById(R.id.tvTitle);
        questionView = findViewById(R.id.tvQuestion);
        answerContainer = findViewById(R.id.layoutAnswerContainer);
        commentCountView = findViewById(R.id.tvCommentCount);
        commentsView = findViewById(R.id.rvComments);
        emptyCommentView =  findViewById(R.id.emptyCommentLayout);
        commentInput = findViewById(R.id.commentInput);
        sendButton = findViewById(R.id.sendButton);
        AppUtils.setupSendButton(commentInput,sendButton);

        findViewById(R.id.btnBack).setOnClickListener(new CqsClickListener(this, 1));

        // Initialize adapter
        commentAdapter = new CommentAdapter(this, comments, new CQSDetailCallback(this));

        commentsView.setLayoutManager(new LinearLayoutManager(this));
        commentsView.setAdapter(commentAdapter);

        // InputFilters run in array order, so the length filter with 200 sees the text after the
        // newline filter has processed it.
        commentInput.setFilters(new InputFilter[]{
                new NewlineStripFilter(0),
                new GraphemeLengthFilter(200)
        });
        commentInput.setOnEditorActionListener(new EnterKeyListener(0));

        // The observer gets this activity, so adapter data changes can reach activity code such as
        // updateEmptyState.
        commentAdapter.registerAdapterDataObserver(new CQSDetailObserver(this));

        // Send starts disabled, at 30% alpha and tinted gray; the text watcher added next receives
        // the activity and is the code path that can change this state.
        sendButton.setEnabled(false);
        sendButton.setAlpha(0.3f);
        sendButton.setColorFilter(getResources().getColor(R.color.gray));
        commentInput.addTextChangedListener(new ForwardingTextWatcher(this, 1));

        sendButton.setOnClickListener(new k(this, 9));

        // Stored in night so the ColorHelper calls below and the send-button tint use the same
        // mode.
        boolean dark = AppUtils.isDarkMode(this);
        night = dark;

        theme = AppUtils.loadTheme(this, store);

        View root = findViewById(R.id.rootView);

        // A theme's start color wins. Without a theme, the root turns pure black only when
        // getUiMode returns 3; otherwise the layout's own background stays.
        if (theme != null) root.setBackgroundColor(theme.startColor);
        else if(AppUtils.getUiMode(this)==3) root.setBackgroundColor(0xff000000);

        // Every themed color below depends on this check. At night the send button is white and
        // the input tint is 0xFF39393A; by day they come from theme.midColor and from
        // theme.endColor through alphaColor with 0.15.
        if(ColorHelper.shouldApplyTheme(theme,night)) {
            ColorHelper.applyTitleColors(theme, night, titleView,
                    questionView, commentCountView,
                    commentInput);

            ColorHelper.applyInputColors(theme, night, commentInput);

            ColorHelper.applyTextColors(theme, night,
                    (TextView) findViewById(R.id.emptyCommentText));

            ColorHelper.applyBackIcon(theme, night, findViewById(R.id.btnBack));

            if (sendButton != null)
                sendButton.setColorFilter(night ? 0xFFFFFFFF : theme.midColor);

            View card = findViewById(R.id.questionCard);
            ColorHelper.applyCardColor(card, theme, night);

            View line = findViewById(R.id.tvLine);
            ColorHelper.applyLineColor(theme, night,line);

            if(commentInput!=null) ColorHelper.setInputTint(night ? 0xFF39393A : ColorHelper.alphaColor(0.15f,theme.endColor), commentInput);
        }

        // Dispatch pending document if available
        if (pendingDoc != null && pendingDoc.docId != null && pendingDoc.docId.equals(docId)) {
            bindDoc(pendingDoc);
        }
    }

    // Dispatch document to activity
    public final void bindDoc(Question newDoc) {
        // A null document is ignored and the previously bound doc and views stay as they were.
        if (newDoc == null) return;
        doc = newDoc;

        categoryIcon.setImageResource(AppUtils.getCategoryIconRes(this, (int) doc.categoryId));
        titleView.setText(store.getCategoryName((int)newDoc.categoryId));

        BackupInfo questionInfo = store.getQuestionById((int)newDoc.questionId);
        // The question text is the fileName of the BackupInfo row; when no row exists, null is
        // passed and the TextView shows nothing.
        String questionText = questionInfo != null ? questionInfo.fileName : null;

        questionView.setText(questionText);

        if(answerContainer!=null) {
            // Cleared on every bind, so a repeated bind from the snapshot listener replaces the
            // answer views instead of appending to them.
            answerContainer.removeAllViews();

            // Build answers list
            java.util.ArrayList<CqAnswer> answers = new java.util.ArrayList<>();

            if (doc.hasMyAnswer) {
                // The heart on my answer shows othersLiked, and the heart on the partner's answer
                // shows iLiked, so each heart reflects the other person's like.
                answers.add(new CqAnswer(true, doc.myBody,doc.myBodyRich, doc.myAnswerTime, doc.othersLiked));
            }

            if (doc.hasOtherAnswer) {
                answers.add(new CqAnswer(false, doc.otherBody,doc.otherBodyRich, doc.otherAnswerTime, doc.iLiked));
            }

            // Sort by time ascending
            Collections.sort(answers,
                    (a, b) -> Long.compare(a.time, b.time));

            // Inflate and render
            if (answers.isEmpty()) {
                // Hidden when neither side has answered.
                answerContainer.setVisibility(View.GONE);
            } else {
                answerContainer.setVisibility(View.VISIBLE);

                LayoutInflater inflater = LayoutInflater.from(this);

                for (CqAnswer a : answers) {

                    // attachToRoot is false so the parent's layout params are used without
                    // attaching; the view is added explicitly once its fields are filled.
                    View view =
                            inflater.inflate(
                                    a.mine
                                            ? R.layout.item_cq_answer_me
                                            : R.layout.item_cq_answer_partner,
                                    answerContainer,
                                    false
                            );

                    ImageView heart = view.findViewById(R.id.ivHeart);
                    TextView time = view.findViewById(R.id.tvAnswerTime);
                    TextView body = view.findViewById(R.id.tvAnswerBody);

                    time.setText(AppUtils.formatAnswerTime(a.time));
                    body.setText(DateFormatter.formatBody(body.getContext(), a.body, a.bodyRich,true));

                    heart.setImageResource(a.liked
                            ? R.drawable.heart_icon_on
                            : R.drawable.heart_icon_off);

                    // My own heart is never clickable. The partner's heart accepts taps only while
                    // iLiked is false, so once a like is shown it cannot be repeated from this
                    // view.
                    if (a.mine) {
                        heart.setEnabled(false);
                        heart.setClickable(false);
                    } else {
                        heart.setEnabled(!a.liked);
                        heart.setClickable(!a.liked);

                        heart.setOnClickListener(new CqsClickListener(this, 0));
                        AppUtils.applyRipple(heart);
                    }

                    answerContainer.addView(view);
                }
            }
        }

        // A count of 3 shows the reply string followed by " 3"; zero or a negative count shows the
        // string alone.
        if (doc.commentCount > 0){
            commentCountView.setText(getString(R.string.reply) +" " + doc.commentCount);
        }
        else{
            commentCountView.setText(getString(R.string.reply));
        }
    }

    // Attach Firestore listener
    @Override
    public final void onStart() {
        super.onStart();
        // Repeats the onCreate checks, so no listener is attached when the screen was finished
        // early or the couple has been cleared.
        if (canShowUi() && AppUtils.currentCouple != null && AppUtils.currentCouple.id != null) {
            // Captured into locals so the Firestore path is built from values read in one place.
            final String coupleId = AppUtils.currentCouple.id;
            final String docIdLocal = docId;
            listenerRegistration =
                FirebaseFirestore.getInstance()
                        .collection("Couples")
                        .document(coupleId)
                        .collection("CQ")
                        .document(docIdLocal)
                        .addSnapshotListener(
                        new CommentLoadCallback(
                                new CQSDetailCallback(this),
                                2
                        )
                );

        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (listenerRegistration != null) {
            // Attaching in onStart and removing here keeps at most one snapshot listener per
            // start–stop cycle, and no snapshots arrive while the screen is stopped.
            listenerRegistration.remove();
            listenerRegistration = null;
        }
    }

    @Override
    public final void onDestroy() {
        // Cleared before teardown so callbacks that arrive during or after destruction fail
        // canShowUi.
        isActive = false;
        pendingDoc = null;
        if (store != null) store.close();
        super.onDestroy();
    }

}
