/*
 * Immutable holder for one token string, which RegistrarCallback.then reads.
 */
package app.couple.tasks;

public final class TokenResult {

    public final String token;

    public TokenResult(String token) {
        this.token = token;
    }

}
