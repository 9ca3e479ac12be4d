/*
 * Callback pair reporting either success or failure with a message.
 */
package app.couple.ui;

public interface ResultListener2
{

   void onSuccess();

   void onError(String errorMessage);
}
