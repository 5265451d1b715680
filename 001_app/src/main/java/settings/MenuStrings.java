package settings;

/**
 * Encoded menu labels (see codec.FireFox).
 */
public class MenuStrings {

    public static String ceLabel = "3,21,19,20,15,13,5,18,41,5,24,16,5,18,9,5,14,3,5";
}
