/*
 * Holds two public static string keys and an integer version code, all mutable at run time.
 */
package unnamed;

public final class AdConfig {

    public static String adTypeKey = "adtype_5000_360";

    public static String adAddressKey = "adc_address";

    public static int versionCode = 201401031;

}
