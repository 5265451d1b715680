package codec;

/**
 * Decodes labels kept as comma-separated numbers: 1 to 26 are a to z, 41 is a space.
 */
public class FireFox {

    public static String decode(String encoded) {
        StringBuilder text = new StringBuilder();
        for (String number : encoded.split(",")) {
            int n = Integer.parseInt(number.trim());
            text.append(n == 41 ? ' ' : (char) ('a' + n - 1));
        }
        return text.toString();
    }
}
