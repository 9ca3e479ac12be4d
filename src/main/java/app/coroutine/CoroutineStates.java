/*
 * Holds shared d_2 markers for the registered, completed and cancelled states and for no result; a
 * fifth marker, PARAM_CLAUSE_0, is built once but not kept.
 */
package app.coroutine;

import ca.d_2;

public abstract class CoroutineStates {

    public static final d_2 stateReg = new d_2("STATE_REG", 9, false);
    public static final d_2 stateCompleted = new d_2("STATE_COMPLETED", 9, false);
    public static final d_2 stateCancelled = new d_2("STATE_CANCELLED", 9, false);
    public static final d_2 noResult = new d_2("NO_RESULT", 9, false);

    static {
        new d_2("PARAM_CLAUSE_0", 9, false);
    }
}
