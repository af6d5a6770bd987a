// Stand-in for com.google.android.ump:user-messaging-platform (ConsentRequestParameters) under the project's package consent.
package consent;

public final class ConsentRequestParams {
    private ConsentRequestParams() {
    }

    public static final class ConsentRequestBuilder {
        public ConsentRequestParams build() {
            return new ConsentRequestParams();
        }
    }
}
