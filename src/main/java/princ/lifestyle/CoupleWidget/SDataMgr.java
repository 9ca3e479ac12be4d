/*
 * Static Firestore and Storage access for couple-shared data: LoveStory entries and OFM items,
 * both kept under Couples/{coupleId}, plus the comments map stored inside them. The methods that
 * take a Context first check the login, then PR.isConnectedCouple, then a non-empty
 * PR.sCoupleDoc.coupleId, and report each failed check through the callback with a string
 * resource. After that they write or delete and report the result asynchronously through the Task
 * listeners. A story with a picture is saved in two steps: the document goes first, and only then
 * does the file go to Storage under {uid}/CoupleShare/{file name}. The two listener starters
 * return a ListenerRegistration, and the caller must keep it and remove it when done.
 */
package princ.lifestyle.CoupleWidget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.Source;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SDataMgr {

    //region LoveStory
    // =========================================================
    // ★ [1] 스냅샷 리스너로 실시간 데이터 가져와서 반환
    // =========================================================
    public static ListenerRegistration startLoveStoryListener(String coupleId,
                                                        String docId,
                                                        OnStateListener cb) {
        // Stays registered until the caller removes the returned registration. A snapshot for a
        // missing document, for example after the story is deleted, is reported as onError("Not
        // Found.") with a null exception rather than as a change. An existing document is parsed
        // by SStoryItem.fromSnapshot.
        return FirebaseFirestore.getInstance()
                .collection("Couples")
                .document(coupleId)
                .collection("LoveStory")
                .document(docId)
                .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(DocumentSnapshot snapshot, FirebaseFirestoreException e) {
                        if (e != null) {
                            cb.onError(e.getMessage(), e);
                            return; // *** 리턴 ***
                        }
                        if (snapshot != null && snapshot.exists()) {
                            SStoryItem data = SStoryItem.fromSnapshot(snapshot);
                            cb.onChanged(data);
                            return; // *** 리턴 ***
                        }
                        cb.onError("Not Found.", null);
                    }
                });
    }

    // =========================================================
    // LoveStory 업로드
    // =========================================================
    public static void uploadLoveStory(Context context, Diary Diary, StickerItem sticker, UploadCallback cb) {
        // Only the listed fields of Diary are copied. ratio and nDate pass through unchanged, and
        // nDate later becomes part of the document id.
        long ratio = Diary.ratio;
        long dateAt = Diary.nDate;

        // -1 marks "no sticker" for both stickerId and stickerColor whenever sticker is null. Both
        // values are still written to the document.
        long stickerId = -1;
        long stickerColor = -1;
        if (sticker != null) {
            stickerId = sticker.nIconId;
            stickerColor = sticker.nColor;
        }

        String body = Diary.sBody;
        String imgPath = Diary.sImgPath;

        uploadOneLoveStorySimple(context, ratio, dateAt, body, imgPath, stickerId, stickerColor, cb);
    }

    // 심플한 업로드 방식
    private static void uploadOneLoveStorySimple(Context context, long ratio, long dateAt, String body, String imgPath, long stickerId, long stickerColor, UploadCallback cb) {

        // uid
        String uid = PR.getUid();
        // The guards run in this order and stop at the first failure, so nothing is written to
        // Firestore when any of them fails.
        if (uid == null) {
            cb.onError(context.getString(R.string.error_login_required), null);
            return; // *** 리턴 ***
        }

        if(PR.isConnectedCouple(false) == false)
        {
            cb.onError(context.getString(R.string.not_connected), null);
            return; // *** 리턴 ***
        }

        String coupleId = PR.sCoupleDoc.coupleId;
        if (TextUtils.isEmpty(coupleId)) {
            cb.onError(context.getString(R.string.not_connected), null);
            return; // *** 리턴 ***
        }

        // Uri - 경로가 비어 있으면 null 로 둔다
        Uri imgUri = null;
        // The local file is resolved against getFilesDir() using the raw imgPath, which may
        // include subfolders. The stored name is the stripped one: "photos/a.jpg" reads
        // filesDir/photos/a.jpg but is saved as "a.jpg".
        if (imgPath != null && !imgPath.isEmpty()) {
            File imgFile = new File(context.getFilesDir(), imgPath);
            imgUri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".fileprovider",
                    imgFile
            );
        }

        // The id is uid + "_" + dateAt, so the same user saving for the same dateAt hits the same
        // document. For example, uid "u1" with dateAt 1700 gives "u1_1700", and a second save
        // merges into it instead of creating a new story.
        final DocumentReference storyRef = FirebaseFirestore.getInstance()
                .collection("Couples").document(coupleId)
                .collection("LoveStory").document(uid + "_" + dateAt);

        // ★ storage에 imgPath 가 가리키는 파일명과 베이스패스가 동일해야 함
        final String docId = uid + "_" + dateAt;
        final String safeImgPath = safeFileName(imgPath); // 폭탄 방어

        final Map<String, Object> data = new HashMap<>();
        data.put("ratio", ratio);
        data.put("dateAt", dateAt);
        data.put("body", body);
        // Holds only the bare file name, or "" when there is no image. Readers must put
        // {uid}/CoupleShare/ in front of it to locate the Storage object.
        data.put("imgPath", safeImgPath); // 폭탄 방어 썼으니 이것 넣어야 - 경로 포함 끼면 안 됨
        data.put("uid", uid);
        data.put("stickerId", stickerId);
        data.put("stickerColor", stickerColor);
        // Because createdAt is in the merge list, every re-save replaces it with a new server
        // time.
        data.put("createdAt", FieldValue.serverTimestamp());

        final Uri finalImgUri = imgUri;

        // mergeFields writes only the listed keys. Other fields already on the document, such as
        // comments, commentCount and lastCommentAt kept by the comment code, survive a re-save.
        storyRef.set(data,
                        SetOptions.mergeFields("ratio", "dateAt", "body", "imgPath", "uid", "stickerId", "stickerColor", "createdAt"))
                .addOnSuccessListener(unused -> {
                    // The image is uploaded only after the document write succeeds. If the upload
                    // fails, the document stays in place and the caller gets the "document saved,
                    // image failed" message.
                    if (finalImgUri != null && !TextUtils.isEmpty(safeImgPath)) {
                        uploadImageWithCache(
                                uid,
                                safeImgPath,
                                finalImgUri,
                                ok -> cb.onSuccess(docId, safeImgPath),
                                e -> cb.onError(context.getString(R.string.img_upload_fail_but_doc_ok), e)
                        );
                    } else {
                        // 이미지가 없는 경우 - 바로 완료
                        cb.onSuccess(docId, safeImgPath); // 경로 포함 끼면 안 됨
                    }
                })
                .addOnFailureListener(e -> cb.onError(context.getString(R.string.story_save_fail), e));

    }

    /**
     * Transaction-based variant of the story upload. It refuses to overwrite an existing
     * uid_dateAt document, and it removes the document again if the image upload fails. Login is
     * checked through FirebaseAuth directly instead of PR.getUid().
     */
    private static void _uploadOneLoveStory(Context context, long ratio, long dateAt, String body, String imgPath, long stickerId, long stickerColor, UploadCallback cb) {

        // uid
        FirebaseUser authUser = FirebaseAuth.getInstance().getCurrentUser();
        if (authUser == null) {
            cb.onError(context.getString(R.string.error_login_required), null);
            return; // *** 리턴 ***
        }
        String uid = authUser.getUid();
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        if(PR.isConnectedCouple(false) == false)
        {
            cb.onError(context.getString(R.string.not_connected), null);
            return; // *** 리턴 ***
        }

        String coupleId = PR.sCoupleDoc.coupleId;
        if (TextUtils.isEmpty(coupleId)) {
            cb.onError(context.getString(R.string.not_connected), null);
            return; // *** 리턴 ***
        }

        // Uri - 경로가 비어 있으면 null 로 둔다
        Uri imgUri = null;
        if (imgPath != null && !imgPath.isEmpty()) {
            File imgFile = new File(context.getFilesDir(), imgPath);
            imgUri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + ".fileprovider",
                    imgFile
            );
        }

        final DocumentReference storyRef = firestore
                .collection("Couples").document(coupleId)
                .collection("LoveStory").document(uid + "_" + dateAt);

        // ★ storage에 imgPath 가 가리키는 파일명과 베이스패스가 동일해야 함
        final String docId = uid + "_" + dateAt;
        final String safeImgPath = safeFileName(imgPath); // 폭탄 방어

        final Map<String, Object> data = new HashMap<>();
        data.put("ratio", ratio);
        data.put("dateAt", dateAt);
        data.put("body", body);
        data.put("imgPath", safeImgPath); // 폭탄 방어 썼으니 이것 넣어야 - 경로 포함 끼면 안 됨
        data.put("uid", uid);
        data.put("stickerId", stickerId);
        data.put("stickerColor", stickerColor);
        data.put("createdAt", FieldValue.serverTimestamp());

        // 트랜잭션으로 동시 중복 작성 방지 - 핵심
        final Uri finalImgUri = imgUri;
        firestore.runTransaction(transaction -> {
                    // The read and the write happen in one transaction, so two concurrent saves
                    // for the same id cannot both pass the existence check. Throwing from inside
                    // the function aborts the transaction and fails the task.
                    if (transaction.get(storyRef).exists()) {
                        throw new FirebaseFirestoreException("already exists",
                                FirebaseFirestoreException.Code.ALREADY_EXISTS);
                    }
                    transaction.set(storyRef, data);
                    return null;
                })
                .addOnSuccessListener(unused -> {
                    if (finalImgUri != null && !TextUtils.isEmpty(safeImgPath)) {
                        uploadImageWithCache(
                                uid,
                                safeImgPath,
                                finalImgUri,
                                ok -> cb.onSuccess(docId, safeImgPath),
                                e -> {
                                    // The delete is not awaited, so onError may reach the caller
                                    // before the document is gone.
                                    storyRef.delete();
                                    cb.onError("이미지 업로드 실패", e);
                                }
                        );
                    } else {
                        // 이미지가 없는 경우 - 바로 완료
                        cb.onSuccess(docId, safeImgPath); // 경로 포함 끼면 안 됨
                    }
                })
                .addOnFailureListener(e -> {
                    // The ALREADY_EXISTS code thrown above is reported as the literal message
                    // "ALREADY_EXISTS" with a null exception. Callers can tell it apart from a
                    // real write failure by that message.
                    if (e instanceof FirebaseFirestoreException
                            && ((FirebaseFirestoreException) e).getCode() == FirebaseFirestoreException.Code.ALREADY_EXISTS) {
                        cb.onError("ALREADY_EXISTS", null);
                        return; // *** 리턴 ***
                    }
                    cb.onError("스토리 저장에 실패했습니다.", e);
                });
    }

    // ★ 폭탄 방어: 혹시 "abc/def/ghi.jpg" 처럼 오면 - 경로는 제외해야 함
    private static String safeFileName(String path) {
        // Returns "" for both null and empty input. The returned name is what ends up in the
        // document and in the Storage path.
        if (TextUtils.isEmpty(path)) return "";
        String p = path.trim();
        // Handles both separator styles and keeps whichever appears last. For "abc/def/ghi.jpg",
        // idx is 7 and the result is "ghi.jpg".
        int idx = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        // When the separator is the last character, as in "abc/" where idx 3 equals length - 1,
        // the trimmed input is returned unchanged rather than an empty name.
        return (idx >= 0 && idx < p.length() - 1) ? p.substring(idx + 1) : p;
    }

    // 이미지 업로드 유틸
    private static void uploadImageWithCache(String uid, String imgPath, Uri imgUri, OnSuccessListener<Boolean> onSuccess, OnFailureListener onFailure) {
        // Must match the path that deleteStoryImage builds, or a later delete misses the file.
        String imgPathIncCode = uid + "/CoupleShare/" + imgPath;

        StorageReference imgRef = FirebaseStorage.getInstance().getReference()
                .child(imgPathIncCode);

        // 확장자별 MIME
        String contentType = "application/octet-stream";
        // The type is chosen by extension only: .jpg and .jpeg give image/jpeg, .png gives
        // image/png, .webp gives image/webp. Anything else stays application/octet-stream.
        String low = imgPath.toLowerCase(Locale.US);
        if (low.endsWith(".jpg") || low.endsWith(".jpeg")) contentType = "image/jpeg";
        else if (low.endsWith(".png")) contentType = "image/png";
        else if (low.endsWith(".webp")) contentType = "image/webp";

        // max-age 315360000 seconds is 315360000 / 86400 = 3650 days. Each stored name is
        // therefore treated as immutable, and changing a picture needs a new file name for clients
        // to see it.
        StorageMetadata metadata = new StorageMetadata.Builder()
                .setContentType(contentType)
                .setCacheControl("public,max-age=315360000")
                .build();

        imgRef.putFile(imgUri, metadata)
                .addOnSuccessListener(uploadTaskSnapshot -> {
                    // Storage's snapshot is reduced to a plain true. Callers of this method only
                    // learn that the upload succeeded.
                    onSuccess.onSuccess(true);
                })
                .addOnFailureListener(onFailure);
    }

    // 캐시에서만 LoveStory 문서 존재 여부 확인
    public static void checkLoveStoryExistsFromCache(String docId, OnDocCheckListener cb)
    {
        // Reads PR.sCoupleDoc.coupleId with no login or connection check, so the couple document
        // must already be set before calling. Source.CACHE never contacts the server.
        FirebaseFirestore.getInstance()
                .collection("Couples").document(PR.sCoupleDoc.coupleId)
                .collection("LoveStory").document(docId)
                .get(Source.CACHE) // ★ 캐시 전용
                .addOnSuccessListener(snap -> {
                    if (cb != null) cb.onResult(snap.exists());
                })
                .addOnFailureListener(e -> {
                    // A cache miss surfaces as a FirebaseFirestoreException and is reported as
                    // exists = false, even though the server may hold the document. Other
                    // exceptions go to onError.
                    if (e instanceof FirebaseFirestoreException) {
                        Log.w("TAG", "캐시에 문서 없음 (서버엔 있을 수 있음)");
                        // ★ 여기서 "서버 쿼리 안 함"
                        if (cb != null) cb.onResult(false);
                    } else {
                        Log.e("TAG", "캐시 조회 실패", e);
                        if (cb != null) cb.onError(e.getMessage());
                    }
                });
    }

    /**
     * The story's document is removed first. Its Storage image is removed only after that
     * succeeds.
     */
    public static void deleteLoveStory(Context context, SStoryItem story, DeleteCallback cb)
    {
        String uid = PR.getUid();
        if(uid == null) {
            cb.onError(context.getString(R.string.error_login_required), null);
            return; // *** 리턴 ***
        }

        if(PR.isConnectedCouple(false) == false)
        {
            cb.onError(context.getString(R.string.not_connected), null);
            return; // *** 리턴 ***
        }

        String coupleId = PR.sCoupleDoc.coupleId;
        if (TextUtils.isEmpty(coupleId)) {
            cb.onError(context.getString(R.string.not_connected), null);
            return; // *** 리턴 ***
        }

        FirebaseFirestore.getInstance()
                .collection("Couples")
                .document(coupleId)
                .collection("LoveStory")
                .document(story.id)
                .delete()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // 문서 삭제 성공 후 이미지도 삭제 (이미지가 있는 경우)
                        if (story.imgPath != null && !story.imgPath.isEmpty()) {
                            // Uses story.uid, the author's uid, because the image lives under the
                            // author's folder. The delete is fire-and-forget: its result is only
                            // logged, and onSuccess below does not wait for it.
                            deleteStoryImage(story.uid, story.imgPath);
                        }
                        cb.onSuccess(story.id);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        cb.onError(context.getString(R.string.story_delete_fail), e);
                    }
                });
    }

    // 스토리 이미지 삭제 메서드
    private static void deleteStoryImage(String uid, String imgPath)
    {
        // Returns quietly when uid or imgPath is missing. Stories without images therefore need no
        // special handling by the caller.
        if (uid == null || imgPath == null || imgPath.isEmpty()) {
            return;
        }

        // Firebase Storage 경로: {uid}/CoupleShare/{imgPath}
        String imgPathIncCode = uid + "/CoupleShare/" + imgPath;

        // The reference is taken from a Storage instance for an explicitly named bucket, rather
        // than the default instance used by uploadImageWithCache.
        FirebaseStorage storage = FirebaseStorage.getInstance("gs://example-project.appspot.com");
        StorageReference storageRef = storage.getReference().child(imgPathIncCode);

        storageRef.delete()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Log.d("DeleteStory", "Image deleted successfully: " + imgPath);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.w("DeleteStory", "Failed to delete image: " + imgPath, e);
                    }
                });
    }
    //endregion

    //region Comment
    public static void deleteLoveStoryComment(Context context, String feedDocId, CommentItem comment, DeleteCallback cb)
    {
        // Same three guards as the story methods, but the coupleId is read again from
        // PR.sCoupleDoc for the path instead of being copied into a local.
        if(PR.getUid() == null) {
            cb.onError(context.getString(R.string.error_login_required), null);
            return; // *** 리턴 ***
        }

        if(!PR.isConnectedCouple(false)) {
            cb.onError(context.getString(R.string.not_connected), null);
            return; // *** 리턴 ***
        }

        if (TextUtils.isEmpty(PR.sCoupleDoc.coupleId)) {
            cb.onError(context.getString(R.string.not_connected), null);
            return; // *** 리턴 ***
        }

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        DocumentReference feedRef = firestore.collection("Couples")
                .document(PR.sCoupleDoc.coupleId)
                .collection("LoveStory")
                .document(feedDocId);

        // All three changes go into one update map, so removing the comment, decrementing the
        // counter and stamping the time are applied together or not at all.
        Map<String, Object> updates = new HashMap<>();

        // 점 표기법으로 해당 댓글만 삭제
        updates.put("comments." + comment.commentId, FieldValue.delete());

        // 댓글 수 감소
        updates.put("commentCount", FieldValue.increment(-1));

        // 마지막 댓글 시간 갱신
        updates.put("lastCommentAt", FieldValue.serverTimestamp());

        // Firestore 업데이트 실행 (댓글이 실제로 있을 때만 삭제·감소)
        deleteCommentOnce(feedRef, comment.commentId, updates)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        // Reports the story's document id, not the comment id.
                        cb.onSuccess(feedDocId);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        cb.onError(context.getString(R.string.reply_delete_fail), e);
                    }
                });

    }
    //endregion

    //region CoupleWidget(OFM)
    // =========================================================
// OFM(Sticky) 실시간 리스너
// =========================================================
    public static ListenerRegistration startOFMListener(String coupleId,
                                                        String docId,
                                                        OnOFMStateListener cb) {
        // Works like startLoveStoryListener but on Couples/{coupleId}/OFM and parses with
        // SOFM.fromSnapshot. A missing document is again reported as onError("Not Found.") with a
        // null exception.
        return FirebaseFirestore.getInstance()
                .collection("Couples")
                .document(coupleId)
                .collection("OFM")
                .document(docId)
                .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(DocumentSnapshot snapshot,
                                        FirebaseFirestoreException e) {
                        if (e != null) {
                            cb.onError(e.getMessage(), e);
                            return; // *** 중단 ***
                        }
                        if (snapshot != null && snapshot.exists()) {
                            SOFM data = SOFM.fromSnapshot(snapshot);
                            cb.onChanged(data);
                            return;
                        }
                        cb.onError("Not Found.", null);
                    }
                });
    }

    // =========================================================
    // OFM(Sticky) 업로드
    // =========================================================
    public static void uploadOFM(Context context, FMItem fmItem, OFMUploadCallback cb)
    {
        // Login is read from FirebaseAuth rather than PR.getUid(). The remaining guards match the
        // story upload.
        FirebaseUser authUser = FirebaseAuth.getInstance().getCurrentUser();
        if (authUser == null) {
            cb.onError(context.getString(R.string.error_login_required), null);
            return; // *** 중단 ***
        }
        String uid = authUser.getUid();
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        if(PR.isConnectedCouple(false) == false)
        {
            cb.onError(context.getString(R.string.not_connected), null);
            return; // *** 중단 ***
        }

        String coupleId = PR.sCoupleDoc.coupleId; // ★ 방어 코드
        if(TextUtils.isEmpty(coupleId)) {
            cb.onError(context.getString(R.string.not_connected), null);
            return; // *** 중단 ***
        }

        long emotionId = fmItem.emotionId;
        long startDate = fmItem.startDate;
        long endDate = fmItem.endDate;

        // The id combines uid, fmItem.id and startDate. For example, uid "u1", id 5 and startDate
        // 100 give "u1_5_100", so saving the same item with the same start date merges into one
        // document.
        String docId = uid + "_" + fmItem.id + "_" + fmItem.startDate;
        final DocumentReference ofmRef = firestore
                .collection("Couples")
                .document(coupleId)
                .collection("OFM")
                .document(docId);

        Map<String, Object> data = new HashMap<>();
        data.put("uid", uid);
        data.put("subject", fmItem.subject);
        data.put("memo", fmItem.memo);

        data.put("emotionId", emotionId);
        data.put("isCompleted", fmItem.isCompleted);

        data.put("startDate", startDate);
        data.put("endDate", endDate);

        data.put("createdAt", FieldValue.serverTimestamp());

        // As with stories, mergeFields leaves unlisted fields such as comments and commentCount
        // untouched. createdAt is reset to server time on every save.
        ofmRef.set(data,
                        SetOptions.mergeFields("uid", "subject", "memo", "emotionId", "isCompleted", "startDate", "endDate", "createdAt"))
                    .addOnSuccessListener(unused -> cb.onSuccess(docId))
                .addOnFailureListener(e -> cb.onError(context.getString(R.string.ofm_save_fail), e));
    }

    // =========================================================
// OFM 문서 존재 빠른 확인 (캐시 전용)
// =========================================================
    public static void checkOFMExistsFromCache(String docId, OnDocCheckListener cb) {
        // Same cache-only rules as checkLoveStoryExistsFromCache: there is no connection check,
        // and a cache miss is reported as false.
        FirebaseFirestore.getInstance()
                .collection("Couples").document(PR.sCoupleDoc.coupleId)
                .collection("OFM").document(docId)
                .get(Source.CACHE)
                .addOnSuccessListener(snap -> {
                    if (cb != null) cb.onResult(snap.exists());
                })
                .addOnFailureListener(e -> {
                    if (e instanceof FirebaseFirestoreException) {
                        Log.w("TAG", "캐시에 문서 없음 (서버엔 있을 수 있음)");
                        if (cb != null) cb.onResult(false);
                    } else {
                        Log.e("TAG", "캐시 조회 실패", e);
                        if (cb != null) cb.onError(e.getMessage());
                    }
                });
    }

    /**
     * Only the Firestore document is deleted. No Storage cleanup happens for OFM items.
     */
    public static void deleteOFM(Context context, SOFM ofmData, DeleteCallback cb) {
        String uid = PR.getUid();
        if (uid == null) {
            cb.onError(context.getString(R.string.error_login_required), null);
            return; // *** 중단 ***
        }

        if(PR.isConnectedCouple(false) == false)
        {
            cb.onError(context.getString(R.string.not_connected), null);
            return; // *** 중단 ***
        }

        String coupleId = PR.sCoupleDoc.coupleId;
        if (TextUtils.isEmpty(coupleId)) {
            cb.onError(context.getString(R.string.not_connected), null);
            return; // *** 중단 ***
        }

        FirebaseFirestore.getInstance()
                .collection("Couples")
                .document(coupleId)
                .collection("OFM")
                .document(ofmData.docId)
                .delete()
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        cb.onSuccess(ofmData.docId);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        cb.onError(context.getString(R.string.ofm_delete_fail), e);
                    }
                });
    }

    // OFM 댓글 삭제
    public static void deleteOFMComment(Context context, String feedDocId, CommentItem comment, DeleteCallback cb) {
        // Mirrors deleteLoveStoryComment but targets the OFM collection, and it sends the same
        // updates through deleteCommentOnce.
        if (PR.getUid() == null) {
            cb.onError(context.getString(R.string.error_login_required), null);
            return; // *** 중단 ***
        }

        if (!PR.isConnectedCouple(false)) {
            cb.onError(context.getString(R.string.not_connected), null);
            return; // *** 중단 ***
        }

        if (TextUtils.isEmpty(PR.sCoupleDoc.coupleId)) {
            cb.onError(context.getString(R.string.not_connected), null);
            return; // *** 중단 ***
        }

        FirebaseFirestore firestore = FirebaseFirestore.getInstance();

        DocumentReference feedRef = firestore.collection("Couples")
                .document(PR.sCoupleDoc.coupleId)
                .collection("OFM")
                .document(feedDocId);

        Map<String, Object> updates = new HashMap<>();

        // 점 표기법으로 해당 댓글만 삭제
        updates.put("comments." + comment.commentId, FieldValue.delete());

        // 댓글 수 감소
        updates.put("commentCount", FieldValue.increment(-1));

        // 마지막 댓글 시간 갱신
        updates.put("lastCommentAt", FieldValue.serverTimestamp());

        // Firestore 업데이트 실행
        deleteCommentOnce(feedRef, comment.commentId, updates)
                .addOnSuccessListener(aVoid -> cb.onSuccess(feedDocId))
                .addOnFailureListener(e -> cb.onError(context.getString(R.string.reply_delete_fail), e));
    }
    //endregion

    /** Applies a comment delete's updates only while the document still holds that comment, so a repeated delete leaves commentCount alone. */
    public static Task<Void> deleteCommentOnce(DocumentReference docRef, String commentKey, Map<String, Object> updates) {
        // The comment key is checked as a dotted field path, "comments." + key, the same path the
        // update map uses to delete it.
        return docRef.getFirestore().runTransaction(transaction -> {
            DocumentSnapshot snap = transaction.get(docRef);
            // When the document is missing, the update is still attempted. Firestore's update
            // requires an existing document, so the transaction then fails and the caller gets its
            // error callback.
            if (!snap.exists() || snap.contains("comments." + commentKey)) {
                transaction.update(docRef, updates);
            }
            // Returns normally even when the comment is already gone. That case counts as success,
            // with nothing written.
            return null;
        });
    }

    //region Callback
    public interface UploadCallback {
        /**
         * imgPath is the bare file name that was stored, or "" when no image was uploaded.
         */
        void onSuccess(String docId, String imgPath);
        /**
         * e is null when a precondition such as login or couple connection failed before any
         * Firebase call was made.
         */
        void onError(String msg, Exception e);
    }

    /**
     * Receives every state of one LoveStory document from startLoveStoryListener.
     */
    public interface OnStateListener {
        /**
         * Called on the first snapshot and on every later change of an existing document.
         */
        void onChanged(SStoryItem story);
        void onError(String msg, Exception e);
    }

    public interface DeleteCallback {
        /**
         * docId is the Firestore id of the deleted document. For comment deletes it is the parent
         * document's id.
         */
        void onSuccess(String docId);
        void onError(String msg, Exception e);
    }

    public interface OnDocCheckListener {
        /**
         * false covers both "not in cache" and "does not exist". Only the server can tell these
         * apart.
         */
        void onResult(boolean exists);
        /**
         * Called only for failures that are not a FirebaseFirestoreException. It receives the
         * exception message only.
         */
        void onError(String msg);
    }

    // ★ OFM Callback
    public interface OnOFMStateListener {
        /**
         * Receives the parsed OFM document each time it exists and changes.
         */
        void onChanged(SOFM data);
        void onError(String msg, Exception e);
    }

    // ★ (OFM Callback)
    public interface OFMUploadCallback {
        /**
         * docId is the uid_id_startDate key that uploadOFM built for the item.
         */
        void onSuccess(String docId);
        void onError(String msg, Exception e);
    }
    //endregion
}
