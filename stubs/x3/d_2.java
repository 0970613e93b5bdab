package x3;

/** Stand-in for the QQ connect SDK's error (the SDK is not served): a code, a message, a detail. */
public class d_2 {

    public final int a;
    public final String b;
    public final String c;

    public d_2(int code, String message, String detail) {
        a = code;
        b = message;
        c = detail;
    }
}
