/*
 * Plain mutable record of fields: a Firestore document, ids, a name, HTML and description text,
 * and a last-update time set when the object is built.
 */
package princ.lifestyle.CoupleWidget;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.Calendar;

class PRNotice{
    boolean isNew = false;
    DocumentSnapshot ds;
    int customId = 0;
    String sId = "";
    String sName = "";
    int lottieId = 0;
    String html = "";
    String des = "";
    Calendar lastUpdate = Calendar.getInstance();

    public PRNotice(){

    }
}
