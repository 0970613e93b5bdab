package x3;

/** Stand-in for the QQ connect SDK's answer listener (the SDK is not served), under the app's names. */
public interface b_2 {

    /** An error. */
    void a(d_2 error);

    /** Done, with the JSONObject that QQ answered. */
    void b(Object response);

    void onCancel();
}
