/*
 * Receives the end of the consent flow: either completion or an error message.
 */
package app.ads.consent;

public interface ConsentListener {
    void onComplete();

    void onError(String message);
}
