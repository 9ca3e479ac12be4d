/*
 * Turns a Play Services task success into a LoadCallback result that carries the string given at
 * construction. Kind 0 reads the result as a Boolean: false reports "ALREADY_EXISTS" as a failure,
 * and any other result, null included, reports success. Every other kind reports success whatever
 * the result.
 */
package app.couple.ui;

import com.google.android.gms.tasks.OnSuccessListener;

public final class ExistsCheckListener implements OnSuccessListener
{

    public final int kind;
    public final LoadCallback target;
    public final String value;

    public ExistsCheckListener(LoadCallback target, String value, int kind)
    {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onSuccess(Object result)
    {
        switch (kind)
        {
            case 0:
            {
                // A null result is treated as success, since Boolean.FALSE.equals(null) is false.
                Boolean exists = (Boolean) result;

                // A false result means the value is already taken
                if (Boolean.FALSE.equals(exists))
                {
                    target.onFailure("ALREADY_EXISTS", null);
                }
                else
                {
                    target.onSuccess(value);
                }

                return;
            }

            default:
            {
                target.onSuccess(value);
                return;
            }
        }
    }

}
