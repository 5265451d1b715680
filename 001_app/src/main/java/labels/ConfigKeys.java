package labels;

/**
 * Encoded dialog button labels (see codec.FireFox).
 */
public class ConfigKeys {

    public static String okLabel = "15,11";
    public static String cancelLabel = "3,1,14,3,5,12";
}
