package app.couple.ui;

/* ResultCallback - 결과 콜백 */
public interface ResultCallback3 { void onSuccess(); void onError(String error); }
