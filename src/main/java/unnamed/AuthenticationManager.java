package unnamed;

import io.reactivex.Observable;

/**
 * The signed-in user's e-mail and account id, guest mode and the login state that the SDK's token
 * managers hold.
 */
public interface AuthenticationManager {
    String getEmail();

    void setEmail(String value);

    String getIdentifier();

    void setIdentifier(String value);

    void setGuestMode(boolean value);

    boolean isLoggedInNow();

    Observable<Boolean> isLoggedIn();

    boolean isGuestMode();

    void updateTokens(String bearerToken, String refreshToken, long expiration);

    void clear();
}
