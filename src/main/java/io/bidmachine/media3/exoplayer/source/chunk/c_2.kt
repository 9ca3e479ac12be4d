package io.bidmachine.media3.exoplayer.source.chunk

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.adapter.CallbackAdapter
import app.couple.ui.AppUtils
import app.couple.ui.MemoryViewHolder2
import app.couple.ui.ResultCallback4
import app.couple.ui.ShareResultListener
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import completion.CoupleCompleteListener
import couple.CoupleQueryListener
import princ.lifestyle.CoupleWidget.AddLoveStoryActivity
import com.google.firebase.firestore.ListenerRegistration
import princ.lifestyle.CoupleWidget.R

/**
 * Shared handler whose role is selected by [a_5]; [b] and [c] hold the state that role needs.
 * The app's roles: 25 and 28 the result of sharing a love story or a first memory, 27 the couple
 * queries. The media, ad-rendering, image-cache and measurement roles R8 merged into this class
 * (3-5, 7, 9, 13, 15, 18, 19, 22 and most of 8 and 11) are left out: their types are in no library
 * or stand-in.
 */
@Suppress("UNCHECKED_CAST")
class c_2(
    @JvmField val a_5: Int,
    @JvmField var b: Any?,
    @JvmField var c: Any?
) : ShareResultListener {

    /**
     * The argument order differs from the primary constructor: first goes to b, second goes to c,
     * and kind becomes the role.
     */
    constructor(second: Any?, marker: Boolean, first: Any?, kind: Int) : this(kind, first, second)

    /**
     * Fixes role 8, storing the given c_2 in b and the name in c.
     */
    constructor(executor: c_2, sourceName: String) : this(8, executor, sourceName)

    /**
     * The id picks the role: 11 sets up the ordered names and map used by A, and 27 Firestore.
     * Other ids leave b and c null.
     */
    constructor(queueId: Int) : this(queueId, null, null) {
        when (queueId) {
            11 -> {
                b = ArrayList<Any?>()
                c = HashMap<Any?, Any?>()
            }

            27 -> {
                b = null
                c = null
                b = try {
                    FirebaseFirestore.getInstance()
                } catch (e: Exception) {
                    null
                }
            }
        }
    }

    /**
     * The list and the map are updated together, so without the lock two threads could add the
     * same name twice or create two listener lists for it.
     */
    @Synchronized
    fun A(eventName: String?): MutableList<Any?> {
        val listeners: MutableList<Any?>
        // The contains check keeps the list free of duplicates and in first-seen order; for
        // example, A("x"), A("y"), A("x") leaves [x, y].
        if (!(b as ArrayList<Any?>).contains(eventName)) {
            (b as ArrayList<Any?>).add(eventName)
        }
        val currentListeners = (c as HashMap<String?, MutableList<Any?>>)[eventName]
        // The first call for a name creates and stores an empty list. Later calls return that same
        // list, so changes a caller makes to it show up in the map.
        if (currentListeners == null) {
            listeners = ArrayList()
            (c as HashMap<String?, MutableList<Any?>>)[eventName] = listeners
        } else {
            listeners = currentListeners
        }
        return listeners
    }

    fun G(context: Context, coupleId: String, callbacks: ResultCallback4) {
        // Cancels any previous listener first, so switching couples never leaves two listeners
        // delivering to callbacks.
        J()
        val firestore = b as FirebaseFirestore?
        if (firestore == null) {
            callbacks.onError2(Exception(context.getString(R.string.error_login_required)))
            return
        }
        val firebaseAuth = FirebaseAuth.getInstance().getCurrentUser()
        if (firebaseAuth == null) {
            callbacks.onError2(Exception(context.getString(R.string.error_login_required)))
        } else {
            val uid = firebaseAuth!!.getUid()
            // Keeping the registration in c lets J cancel this watch later; the listener gets 1
            // here, where H passes 0.
            c = firestore.collection("Couples").document(coupleId).addSnapshotListener(CoupleQueryListener(callbacks, uid, 1))
        }
    }

    /**
     * Watches the first Couples document whose users array contains the signed-in uid; limit(1)
     * yields at most one match even if several documents list the user.
     */
    fun H(baseActivity: AppCompatActivity, callbacks: ResultCallback4) {
        J()
        val firestore = b as FirebaseFirestore?
        if (firestore == null) {
            callbacks.onError2(Exception(baseActivity.getString(R.string.error_login_required)))
            return
        }
        val firebaseAuth = FirebaseAuth.getInstance().getCurrentUser()
        if (firebaseAuth == null) {
            callbacks.onError2(Exception(baseActivity.getString(R.string.error_login_required)))
        } else {
            val uid = firebaseAuth!!.getUid()
            c = firestore.collection("Couples").whereArrayContains("users", uid).limit(1L).addSnapshotListener(CoupleQueryListener(callbacks, uid, 0))
        }
    }

    /**
     * A one-shot form of H that never touches c, so it neither cancels nor replaces a live
     * listener.
     */
    fun I(context: Context, callbacks: ResultCallback4) {
        val firestore = b as FirebaseFirestore?
        if (firestore == null) {
            callbacks.onError2(Exception(context.getString(R.string.error_login_required)))
            return
        }
        val firebaseAuth = FirebaseAuth.getInstance().getCurrentUser()
        if (firebaseAuth == null) {
            callbacks.onError2(Exception(context.getString(R.string.error_login_required)))
        } else {
            val uid = firebaseAuth!!.getUid()
            // Source.SERVER skips the local cache, so the read fails rather than returning cached
            // data when the server cannot be reached.
            firestore.collection("Couples").whereArrayContains("users", uid).limit(1L).get(Source.SERVER).addOnCompleteListener(CoupleCompleteListener(3, callbacks, uid))
        }
    }

    /**
     * Clearing c after remove makes a second call do nothing, and the call also does nothing when
     * no listener was ever set.
     */
    fun J() {
        val registration = c as ListenerRegistration?
        if (registration != null) {
            registration.remove()
            c = null
        }
    }

    override fun onFailure(error: String, exception: Exception?) {
        when (a_5) {
            25 -> {
                val activity = c as AddLoveStoryActivity
                activity.statusBar?.dismiss()
                var title = error
                // ALREADY_EXISTS still marks the key in b as shared and swaps the title for the
                // localized message.
                if (error == "ALREADY_EXISTS") {
                    AppUtils.markShared(b as String?)
                    title = activity.getString(R.string.error_already_exists)
                }
                // If the exception has a message m, message becomes m and the title is kept. If
                // the exception has no message, message takes the title and the title becomes
                // ERROR. With no exception, message takes the title and the title becomes the
                // alert string. For example, error "timeout" with a null exception gives the title
                // alert and the message "timeout".
                val message: String?
                if (exception != null) {
                    val exceptionMessage = exception.message
                    if (exceptionMessage == null) {
                        message = title
                        title = "ERROR"
                    } else {
                        message = exceptionMessage
                    }
                } else {
                    message = title
                    title = activity.getString(R.string.alert)
                }
                // Only this branch passes a CallbackAdapter, built with this handler and code 20;
                // the memory branch shows its alert without one.
                AppUtils.showAlert(activity, title, message, CallbackAdapter(this, 20))
            }
            else -> {
                val activity2 = c as MemoryViewHolder2
                // Clears the loading flag and stamps the failure time on the holder before showing
                // the alert.
                activity2.loaded = false
                val ourFirstMemoriesActivity = activity2.activity
                ourFirstMemoriesActivity.windowHelper?.dismiss()
                activity2.timestamp = System.currentTimeMillis()
                var title2 = error
                if (error == "ALREADY_EXISTS") {
                    AppUtils.markShared(b as String?)
                    title2 = ourFirstMemoriesActivity.getString(R.string.error_already_exists)
                }
                val message: String?
                if (exception != null) {
                    val exceptionMessage = exception.message
                    if (exceptionMessage == null) {
                        message = title2
                        title2 = "ERROR"
                    } else {
                        message = exceptionMessage
                    }
                } else {
                    message = title2
                    title2 = ourFirstMemoriesActivity.getString(R.string.alert)
                }
                AppUtils.showAlert(ourFirstMemoriesActivity, title2, message)
            }
        }
    }

    /**
     * Both branches mark the returned url as shared, dismiss the progress UI and show the same
     * toast. Only role 25 then closes its activity.
     */
    override fun onSuccess(url: String) {
        when (a_5) {
            25 -> {
                AppUtils.markShared(url)
                val activity = c as AddLoveStoryActivity
                activity.statusBar?.dismiss()
                Toast.makeText(activity, activity.getString(R.string.added_couple_share), Toast.LENGTH_SHORT).show()
                activity.finish()
                // This call follows finish so that the fade applies to the exit.
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }

            else -> {
                AppUtils.markShared(url)
                val activity2 = c as MemoryViewHolder2
                activity2.loaded = false
                val ourFirstMemoriesActivity = activity2.activity
                ourFirstMemoriesActivity.windowHelper?.dismiss()
                Toast.makeText(ourFirstMemoriesActivity, ourFirstMemoriesActivity.getString(R.string.added_couple_share), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
