package unnamed;

/**
 * The code screen's session; it holds nothing yet.
 */
public class SignSession {
}
