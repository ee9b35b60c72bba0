package _sg.data;

/** The decrypted token in use. */
public final class TokenStore {
    /**
     * Null until handleInitGetTokenSuccess stores the decrypted token.
     */
    public static String token;
}
