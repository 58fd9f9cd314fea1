// Host stand-in (a Robolectric shadow, registered in src/test/resources/robolectric.properties) for
// the Stripe SDK's token request to the card gateway's host, which can't run here.
package hoststubs;

import android.content.Context;

import com.stripe.android.RequestOptions;
import com.stripe.android.exception.CardException;
import com.stripe.android.model.Token;
import com.talvevan.R;

import org.json.JSONObject;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Host stand-in (Robolectric shadow) for the Stripe SDK's one network call, its token request to
 * Stripe's host (an outside service no run may reach): the card goes instead to the billing
 * stand-in of the app's server (POST billing/tokens on R.string.release_rest_domain_name), which
 * answers in Stripe's token shape or declines. The SDK's own validation and callbacks run as
 * written around it.
 */
@Implements(className = "com.stripe.android.StripeApiHandler", isInAndroidSdk = false)
public class ShadowStripeApiHandler {

    @Implementation
    protected Token createToken(Context context, Map<String, Object> params, RequestOptions options, String type,
                                @ClassName("com.stripe.android.StripeApiHandler$LoggingResponseListener") Object listener)
            throws Exception {
        JSONObject body = new JSONObject(params);
        HttpURLConnection http = (HttpURLConnection) new URL(context.getString(R.string.release_rest_domain_name)
                + "billing/tokens").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = http.getResponseCode();
        String answer = read(status < 400 ? http.getInputStream() : http.getErrorStream());
        if (status >= 400) {
            String message = new JSONObject(answer).optString("message", "Your card was declined.");
            throw new CardException(message, null, "card_declined", null, "generic_decline", null, status, null);
        }
        return Token.fromString(answer);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
