package de.selredex.androidipcam.pin;

/**
 * Checks the form of user input.
 */
public class InputVerification {

    /**
     * @return true for a well-formed PIN: six digits
     */
    public static boolean checkPin(String pin) {
        return pin != null && pin.matches("[0-9]{6}");
    }
}
